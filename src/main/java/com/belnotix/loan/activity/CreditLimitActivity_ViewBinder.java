package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding to CreditLimitActivityUnbinder for the given target and source.
 */
public final class CreditLimitActivity_ViewBinder implements ViewBinder<CreditLimitActivity> {
  @Override
  public Unbinder bind(Finder _finder, CreditLimitActivity target, Object source) {
    return new CreditLimitActivityUnbinder<>(target, _finder, source);
  }
}

/*
 * Binds CashApplyActivity by passing target, finder and source to a new CashApplyActivityUnbinder
 * and returning it as the Unbinder.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashApplyActivity_ViewBinder implements ViewBinder<CashApplyActivity> {
  @Override
  public Unbinder bind(Finder finder, CashApplyActivity target, Object source) {
    return new CashApplyActivityUnbinder<>(target, finder, source);
  }
}

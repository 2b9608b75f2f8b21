/*
 * Binds CashAccountActivity by passing target, finder and source to a new
 * CashAccountActivityUnbinder and returning it as the Unbinder.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashAccountActivity_ViewBinder implements ViewBinder<CashAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, CashAccountActivity target, Object source) {
    return new CashAccountActivityUnbinder<>(target, finder, source);
  }
}

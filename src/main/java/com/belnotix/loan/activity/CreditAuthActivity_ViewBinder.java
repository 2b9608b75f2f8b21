/*
 * Binds a CreditAuthActivity by returning a new CreditAuthActivityUnbinder built from the given
 * target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditAuthActivity_ViewBinder implements ViewBinder<CreditAuthActivity> {
  @Override
  public Unbinder bind(Finder finder, CreditAuthActivity target, Object source) {
    return new CreditAuthActivityUnbinder<>(target, finder, source);
  }
}

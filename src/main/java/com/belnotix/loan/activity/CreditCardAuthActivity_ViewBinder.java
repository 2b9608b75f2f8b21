/*
 * Binds a CreditCardAuthActivity by returning a new CreditCardAuthActivityUnbinder built from the
 * given target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreditCardAuthActivity_ViewBinder implements ViewBinder<CreditCardAuthActivity> {
  @Override
  public Unbinder bind(Finder finder, CreditCardAuthActivity target, Object source) {
    return new CreditCardAuthActivityUnbinder<>(target, finder, source);
  }
}

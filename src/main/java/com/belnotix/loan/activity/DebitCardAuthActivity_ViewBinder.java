/*
 * Butter Knife binder for DebitCardAuthActivity; bind returns a new DebitCardAuthActivityUnbinder
 * built from the target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DebitCardAuthActivity_ViewBinder implements ViewBinder<DebitCardAuthActivity> {
  @Override
  public Unbinder bind(Finder finder, DebitCardAuthActivity target, Object source) {
    return new DebitCardAuthActivityUnbinder<>(target, finder, source);
  }
}

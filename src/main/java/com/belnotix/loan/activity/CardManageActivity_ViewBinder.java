/*
 * Binds CardManageActivity by passing target, finder and source to a new CardManageBinder and
 * returning it as the Unbinder.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardManageActivity_ViewBinder implements ViewBinder<CardManageActivity> {
  @Override
  public Unbinder bind(Finder finder, CardManageActivity target, Object source) {
    return new CardManageBinder<>(target, finder, source);
  }
}

/*
 * Butter Knife binder for QuickLoginActivity: bind passes target, finder and source to a new
 * QuickLoginBinder and returns it as the Unbinder.
 */
package com.belnotix.loan.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuickLoginActivity_ViewBinder implements ViewBinder<QuickLoginActivity> {
  @Override
  public Unbinder bind(Finder finder, QuickLoginActivity target, Object source) {
    return new QuickLoginBinder<>(target, finder, source);
  }
}

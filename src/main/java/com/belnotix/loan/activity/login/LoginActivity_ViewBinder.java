/*
 * Butter Knife binder for LoginActivity: bind passes target, finder and source to a new
 * LoginBinder and returns it as the Unbinder.
 */
package com.belnotix.loan.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginBinder<>(target, finder, source);
  }
}

/*
 * Gives Butter Knife the ViewBinder for AuthOnCheckResultActivity, which creates an
 * AuthOnCheckResultBinder from the target, finder and source and returns it as the Unbinder.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AuthOnCheckResultActivity_ViewBinder implements ViewBinder<AuthOnCheckResultActivity> {
  @Override public Unbinder bind(Finder finder,
      AuthOnCheckResultActivity target, Object source) {
    return new AuthOnCheckResultBinder<>(target, finder, source);
  }
}

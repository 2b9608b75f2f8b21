package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives Butter Knife the ViewBinder for AuthResultActivity, which creates an AuthResultBinder from
 * the target, finder and source and returns it as the Unbinder.
 */
public final class AuthResultActivity_ViewBinder implements ViewBinder<AuthResultActivity> {
  @Override public Unbinder bind(Finder finder,
      AuthResultActivity target, Object source) {
    return new AuthResultBinder<>(target, finder, source);
  }
}

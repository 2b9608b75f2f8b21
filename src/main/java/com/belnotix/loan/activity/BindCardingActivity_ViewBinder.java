package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives Butter Knife the ViewBinder for BindCardingActivity, which creates a BindCardingBinder
 * from the target, finder and source and returns it as the Unbinder.
 */
public final class BindCardingActivity_ViewBinder implements ViewBinder<BindCardingActivity> {
  @Override public Unbinder bind(Finder finder, BindCardingActivity target,
      Object source) {
    return new BindCardingBinder<>(target, finder, source);
  }
}

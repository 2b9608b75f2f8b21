package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for this activity; binding is delegated to JDAuthActivityUnbinder.
 */
public final class JDAuthActivity_ViewBinder implements ViewBinder<JDAuthActivity> {
  @Override public Unbinder bind(Finder finder, JDAuthActivity target,
      Object source) {
    return new JDAuthActivityUnbinder<>(target, finder, source);
  }
}

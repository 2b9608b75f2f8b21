package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for this activity; binding is delegated to
 * IdCardVerificationActivityUnbinder.
 */
public final class IdCardVerificationActivity_ViewBinder implements ViewBinder<IdCardVerificationActivity> {
  @Override public Unbinder bind(Finder finder, IdCardVerificationActivity target,
      Object source) {
    return new IdCardVerificationActivityUnbinder<>(target, finder, source);
  }
}

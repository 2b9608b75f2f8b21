package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for PhoneCreditH5Activity; binding is delegated to PhoneCreditH5ActivityBinder.
 */
public final class PhoneCreditH5Activity_ViewBinder implements ViewBinder<PhoneCreditH5Activity> {
  @Override
  public Unbinder bind(Finder finder, PhoneCreditH5Activity target, Object source) {
    return new PhoneCreditH5ActivityBinder<>(target, finder, source);
  }
}

package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for SesameCreditH5Activity; binding is delegated to SesameCreditH5ActivityBinder.
 */
public final class SesameCreditH5Activity_ViewBinder implements ViewBinder<SesameCreditH5Activity> {
  @Override
  public Unbinder bind(Finder finder, SesameCreditH5Activity target, Object source) {
    return new SesameCreditH5ActivityBinder<>(target, finder, source);
  }
}

/*
 * Butter Knife binder for GentlemanSignH5Activity; bind returns a new
 * GentlemanSignH5ActivityUnbinder built from the target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GentlemanSignH5Activity_ViewBinder implements ViewBinder<GentlemanSignH5Activity> {
  @Override
  public Unbinder bind(Finder finder, GentlemanSignH5Activity target, Object source) {
    return new GentlemanSignH5ActivityUnbinder<>(target, finder, source);
  }
}

/*
 * Butter Knife binder for DSGetCodeActivity; bind returns a new DSGetCodeActivityUnbinder built
 * from the target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DSGetCodeActivity_ViewBinder implements ViewBinder<DSGetCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, DSGetCodeActivity target, Object source) {
    return new DSGetCodeActivityUnbinder<>(target, finder, source);
  }
}

/*
 * Butter Knife entry point for this activity: bind returns a new ModifyPassActivityBinder from the
 * target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyPassActivity_ViewBinder implements ViewBinder<ModifyPassActivity> {
  @Override
  public Unbinder bind(Finder finder, ModifyPassActivity target, Object source) {
    return new ModifyPassActivityBinder<>(target, finder, source);
  }
}

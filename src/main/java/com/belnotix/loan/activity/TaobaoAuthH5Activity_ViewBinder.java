package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for TaobaoAuthH5Activity; binding is delegated to TaobaoAuthH5Binder.
 */
public final class TaobaoAuthH5Activity_ViewBinder implements ViewBinder<TaobaoAuthH5Activity> {
  @Override
  public Unbinder bind(Finder finder, TaobaoAuthH5Activity target, Object source) {
    return new TaobaoAuthH5Binder<>(target, finder, source);
  }
}

package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for TaobaoAuthActivity; binding is delegated to TaobaoAuthBinder.
 */
public final class TaobaoAuthActivity_ViewBinder implements ViewBinder<TaobaoAuthActivity> {
  @Override
  public Unbinder bind(Finder finder, TaobaoAuthActivity target, Object source) {
    return new TaobaoAuthBinder<>(target, finder, source);
  }
}

package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding to DSCodeHintActivityUnbinder for the given target and source.
 */
public final class DSCodeHintActivity_ViewBinder implements ViewBinder<DSCodeHintActivity> {
  @Override
  public Unbinder bind(Finder _finder, DSCodeHintActivity target, Object source) {
    return new DSCodeHintActivityUnbinder<>(target, _finder, source);
  }
}

package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for RepayBillActivity; binding is delegated to RepayBillActivityBinder.
 */
public final class RepayBillActivity_ViewBinder implements ViewBinder<RepayBillActivity> {
  @Override
  public Unbinder bind(Finder finder, RepayBillActivity target, Object source) {
    return new RepayBillActivityBinder<>(target, finder, source);
  }
}

/*
 * Implements ButterKnife's ViewBinder for RepaymentActivity by returning a new
 * RepaymentActivityUnbinder built from the target, finder and source.
 */
package com.belnotix.loan.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RepaymentActivity_ViewBinder implements ViewBinder<RepaymentActivity> {
  @Override public Unbinder bind(Finder finder, RepaymentActivity target, Object source) {
    return new RepaymentActivityUnbinder<>(target, finder, source);
  }
}

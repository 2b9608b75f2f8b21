/*
 * Implements ButterKnife's ViewBinder for BillDetailsActivity by returning a new
 * BillDetailsActivityUnbinder built from the target, finder and source.
 */
package com.belnotix.loan.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillDetailsActivity_ViewBinder implements ViewBinder<BillDetailsActivity> {
  @Override public Unbinder bind(Finder finder, BillDetailsActivity target, Object source) {
    return new BillDetailsActivityUnbinder<>(target, finder, source);
  }
}

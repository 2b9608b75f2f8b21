/*
 * Gives ButterKnife a WithdrawalsBinder for WithdrawalsActivity; the binder's constructor does the
 * lookups and wiring, and the returned object is what unbinds them.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawalsActivity_ViewBinder implements ViewBinder<WithdrawalsActivity> {
  @Override
  public Unbinder bind(Finder finder, WithdrawalsActivity target, Object source) {
    return new WithdrawalsBinder<>(target, finder, source);
  }
}

/*
 * Hands ButterKnife's bind request for WithdrawalStateActivity to a new WithdrawalStateBinder,
 * whose constructor does all view lookups and listener wiring.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawalStateActivity_ViewBinder implements ViewBinder<WithdrawalStateActivity> {
  @Override
  public Unbinder bind(Finder finder, WithdrawalStateActivity target, Object source) {
    return new WithdrawalStateBinder<>(target, finder, source);
  }
}

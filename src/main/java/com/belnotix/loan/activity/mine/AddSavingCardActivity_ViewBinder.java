/*
 * Creates an AddSavingCardActivityUnbinder from the target, finder and source on each ButterKnife
 * bind call for this activity.
 */
package com.belnotix.loan.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddSavingCardActivity_ViewBinder implements ViewBinder<AddSavingCardActivity> {
  @Override
  public Unbinder bind(Finder finder, AddSavingCardActivity target, Object source) {
    return new AddSavingCardActivityUnbinder<>(target, finder, source);
  }
}

/*
 * Butter Knife view binder for PhoneAuthActivity; bind returns a new PhoneAuthActivityBinder built
 * from the target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhoneAuthActivity_ViewBinder
    implements ViewBinder<PhoneAuthActivity>
{
  @Override
  public Unbinder bind(Finder finder, PhoneAuthActivity target, Object source)
  {
    return new PhoneAuthActivityBinder<>(target, finder, source);
  }
}

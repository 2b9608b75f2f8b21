/*
 * Butter Knife view binder for PersonAddressActivity; bind returns a new
 * PersonAddressActivityBinder built from the target, finder and source.
 */
package com.belnotix.loan.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonAddressActivity_ViewBinder
    implements ViewBinder<PersonAddressActivity>
{
  @Override
  public Unbinder bind(Finder finder, PersonAddressActivity target, Object source)
  {
    return new PersonAddressActivityBinder<>(target, finder, source);
  }
}

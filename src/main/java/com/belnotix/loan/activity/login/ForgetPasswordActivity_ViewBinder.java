/*
 * Binds ForgetPasswordActivity's views for ButterKnife: bind returns a new ForgetPasswordBinder,
 * built from the target, finder and source, as the Unbinder.
 */
package com.belnotix.loan.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetPasswordActivity_ViewBinder implements ViewBinder<ForgetPasswordActivity> {
    @Override
    public Unbinder bind(final Finder finder, final ForgetPasswordActivity target, Object source) {
        return new ForgetPasswordBinder<>(target, finder, source);
    }
}

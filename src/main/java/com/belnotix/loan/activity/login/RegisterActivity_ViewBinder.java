/*
 * Hands ButterKnife a RegisterBinder for a RegisterActivity. The binder wires the activity's views
 * and clicks, and the returned Unbinder undoes that wiring.
 */
package com.belnotix.loan.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
    @Override
    public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
        return new RegisterBinder<>(target, finder, source);
    }
}

/*
 * Butter Knife's ViewBinder contract enters through this class to bind a RepaymentFailureActivity.
 * bind constructs the unbinder, whose constructor performs every view lookup, and returns it so
 * the caller can unbind later.
 */
package com.belnotix.loan.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RepaymentFailureActivity_ViewBinder implements ViewBinder<RepaymentFailureActivity> {

    @Override
    public Unbinder bind(Finder finder, RepaymentFailureActivity target, Object source) {
        return new RepaymentFailureActivityUnbinder<>(target, finder, source);
    }
}

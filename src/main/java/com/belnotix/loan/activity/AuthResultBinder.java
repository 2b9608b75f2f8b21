/*
 * Looks up the result screen's success and fail layouts, amount labels and button, stores them in
 * the activity's fields, and routes clicks on the button, back arrow and income icon to one
 * onClick that tells the views apart by id. unbind reverses all of it: it nulls every assigned
 * field, detaches the three listeners and drops the target, so the activity sees null in those
 * fields afterwards. Each lookup is required, so a layout that lacks any of these ids fails during
 * construction.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class AuthResultBinder<T extends AuthResultActivity> implements Unbinder {
    protected T target;

    private View viewAuthResultBtn;
    private View viewHeadIvBack;
    private View viewIvComprehensiveIncome;

    public AuthResultBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails on a missing view or on a view of another class; the quoted
        // text only names the field in that error message.
        target.mFailLayout = finder.findRequiredViewAsType(source, R.id.auth_fail_layout, "field 'mFailLayout'", RelativeLayout.class);
        target.mSuccessLayout = finder.findRequiredViewAsType(source, R.id.auth_success_layout, "field 'mSuccessLayout'", LinearLayout.class);
        target.mSuccessPrice = finder.findRequiredViewAsType(source, R.id.auth_success_price, "field 'mSuccessPrice'", TextView.class);
        // auth_result_btn is both a field and a click target, so it is found once as a plain View,
        // then cast for the field, and the same View instance gets the listener.
        view = finder.findRequiredView(source, R.id.auth_result_btn, "field 'mButton' and method 'onClick'");
        target.mButton = finder.castView(view, R.id.auth_result_btn, "field 'mButton'", Button.class);
        viewAuthResultBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_amount_borrowed = finder.findRequiredViewAsType(source, R.id.tv_amount_borrowed, "field 'tv_amount_borrowed'", TextView.class);
        target.tv_amount_account = finder.findRequiredViewAsType(source, R.id.tv_amount_account, "field 'tv_amount_account'", TextView.class);
        target.tv_comprehensive_income = finder.findRequiredViewAsType(
                source, R.id.tv_comprehensive_income, "field 'tv_comprehensive_income'", TextView.class);
        target.tv_repayment_amount_due = finder.findRequiredViewAsType(
                source, R.id.tv_repayment_amount_due, "field 'tv_repayment_amount_due'", TextView.class);
        target.tv_repayment_time = finder.findRequiredViewAsType(source, R.id.tv_repayment_time, "field 'tv_repayment_time'", TextView.class);
        target.auth_fail_tv = finder.findRequiredViewAsType(source, R.id.auth_fail_tv, "field 'auth_fail_tv'", TextView.class);
        view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        viewHeadIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comprehensive_income, "method 'onClick'");
        viewIvComprehensiveIncome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public void unbind() {
        T target = this.target;
        // Throws on a second call, since the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFailLayout = null;
        target.mSuccessLayout = null;
        target.mSuccessPrice = null;
        target.mButton = null;
        target.tv_amount_borrowed = null;
        target.tv_amount_account = null;
        target.tv_comprehensive_income = null;
        target.tv_repayment_amount_due = null;
        target.tv_repayment_time = null;
        target.auth_fail_tv = null;

        // Listeners are removed after the field clears, through the Views kept in the constructor,
        // because the activity's own mButton is already null at this point.
        viewAuthResultBtn.setOnClickListener(null);
        viewAuthResultBtn = null;
        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;
        viewIvComprehensiveIncome.setOnClickListener(null);
        viewIvComprehensiveIncome = null;

        this.target = null;
    }
}

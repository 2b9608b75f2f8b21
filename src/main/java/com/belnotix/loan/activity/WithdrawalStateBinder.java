/*
 * Connects WithdrawalStateActivity to its layout: the three text labels and the call-phone row go
 * into the activity's fields, and the call row, back arrow and confirm button all call its
 * onClick, which picks the action by view id. The labels must be assigned before readExtras runs,
 * because readExtras can write tv_bank_name at once. unbind is valid once; it nulls the four
 * fields and detaches the three listeners.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class WithdrawalStateBinder<T extends WithdrawalStateActivity> implements Unbinder {
    protected T target;

    private View viewRlCallPhone;
    private View viewHeadIvBack;
    private View viewBtnAchieve;

    public WithdrawalStateBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tv_bank_name = finder.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
        target.tv_cash_withdrawal_amount = finder.findRequiredViewAsType(
                source, R.id.tv_cash_withdrawal_amount, "field 'tv_cash_withdrawal_amount'", TextView.class);
        target.tv_arrival_amount = finder.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'tv_arrival_amount'", TextView.class);
        // rl_call_phone is found once as a View, cast into the RelativeLayout field, and the same
        // view gets the click listener, so the field and the click target are the same view.
        view = finder.findRequiredView(source, R.id.rl_call_phone, "field 'rl_call_phone' and method 'onClick'");
        target.rl_call_phone = finder.castView(view, R.id.rl_call_phone, "field 'rl_call_phone'", RelativeLayout.class);
        viewRlCallPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        viewHeadIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_achieve has no field, so viewBtnAchieve is the only handle unbind can use to detach
        // it.
        view = finder.findRequiredView(source, R.id.btn_achieve, "method 'onClick'");
        viewBtnAchieve = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public void unbind() {
        T target = this.target;
        // Throws when called a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_bank_name = null;
        target.tv_cash_withdrawal_amount = null;
        target.tv_arrival_amount = null;
        target.rl_call_phone = null;

        // Listener removal uses the saved views, because the activity field rl_call_phone is
        // already null at this point.
        viewRlCallPhone.setOnClickListener(null);
        viewRlCallPhone = null;
        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;
        viewBtnAchieve.setOnClickListener(null);
        viewBtnAchieve = null;

        this.target = null;
    }
}

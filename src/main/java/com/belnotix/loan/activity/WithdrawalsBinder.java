/*
 * Fills WithdrawalsActivity's title, bank label, amount label and btn_back fields, and sends
 * btn_back and back-arrow clicks to its onClick. Those fields must be set before initData writes
 * tv_head_title and before loadBankCard's response writes the labels. unbind is valid once; it
 * nulls the four fields and detaches both listeners.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class WithdrawalsBinder<T extends WithdrawalsActivity> implements Unbinder {
    protected T target;

    private View viewBtnBack;
    private View viewHeadIvBack;

    public WithdrawalsBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tv_head_title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'tv_head_title'", TextView.class);
        target.tv_bank_name = finder.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
        target.tv_cash_withdrawal_amount = finder.findRequiredViewAsType(
                source, R.id.tv_cash_withdrawal_amount, "field 'tv_cash_withdrawal_amount'", TextView.class);
        // In onClick btn_back triggers applyWithdrawBill; it is both a field and a click target,
        // so one lookup serves the cast field and the listener.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        viewBtnBack = view;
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
    }

    public void unbind() {
        T target = this.target;
        // A repeat call throws, since the first unbind leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_head_title = null;
        target.tv_bank_name = null;
        target.tv_cash_withdrawal_amount = null;
        target.btn_back = null;

        // Listeners are removed through the saved views, since the activity's btn_back field was
        // already cleared above.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;

        this.target = null;
    }
}

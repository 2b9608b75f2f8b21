/*
 * Binds the account input, the password input and the full layout of TaobaoAuthActivity into its
 * fields, and sends back-arrow and complete-button clicks to its onClick. The constructor must
 * finish before the activity reads mAccount or mPassWord. unbind may be called once and nulls
 * those fields again.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class TaobaoAuthBinder<T extends TaobaoAuthActivity> implements Unbinder {
    protected T target;

    private View viewHeadIvBack;
    private View viewAuthCompleteBth;

    public TaobaoAuthBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layout, "field 'mFullLayout'", RelativeLayout.class);
        // mAccount and mPassWord must be EditText views; any other type at these ids makes the
        // lookup fail.
        target.mAccount = finder.findRequiredViewAsType(source, R.id.taobao_auth_name, "field 'mAccount'", EditText.class);
        target.mPassWord = finder.findRequiredViewAsType(source, R.id.taobao_auth_pass, "field 'mPassWord'", EditText.class);
        view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        viewHeadIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The complete button has no field on the activity, so viewAuthCompleteBth is the only
        // reference unbind can use to remove its listener.
        view = finder.findRequiredView(source, R.id.auth_complete_bth, "method 'onClick'");
        viewAuthCompleteBth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFullLayout = null;
        target.mAccount = null;
        target.mPassWord = null;

        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;
        viewAuthCompleteBth.setOnClickListener(null);
        viewAuthCompleteBth = null;

        this.target = null;
    }
}

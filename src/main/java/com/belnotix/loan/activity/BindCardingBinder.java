/*
 * Binds the card-binding screen's header title label and forwards clicks on the select-status
 * button and the back arrow to the activity's onClick. unbind clears the label field and both
 * listeners, and it may run only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class BindCardingBinder<T extends BindCardingActivity> implements Unbinder {
    protected T target;

    private View viewBtnSelectStatus;
    private View viewHeadIvBack;

    public BindCardingBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The id head_title fills the field tv_head_title; the two names differ, so a layout
        // rename must follow the id, not the field.
        target.tv_head_title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'tv_head_title'", TextView.class);
        view = finder.findRequiredView(source, R.id.btn_select_status, "method 'onClick'");
        viewBtnSelectStatus = view;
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
        // A repeat call throws here rather than reaching the already released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_head_title = null;

        viewBtnSelectStatus.setOnClickListener(null);
        viewBtnSelectStatus = null;
        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;

        this.target = null;
    }
}

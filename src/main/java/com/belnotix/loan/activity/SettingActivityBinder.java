/*
 * Binds the layout container of SettingActivity and routes clicks on six rows (back, password,
 * feedback, share, mark and logout) to its onClick. Only mFullLayout becomes a field on the
 * activity. The six clickable views live solely in this binder, so unbind is the only place their
 * listeners are removed. Every lookup is required, and unbind may run once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/** Binds the views and click handlers of {@link SettingActivity}. */
public class SettingActivityBinder<T extends SettingActivity> implements Unbinder {
    protected T target;
    /**
     * Six clickable views, none with a field on target; these references are the only way unbind
     * reaches them.
     */
    private View backView;
    private View passwordLayoutView;
    private View feedbackView;
    private View shareLayoutView;
    private View markLayoutView;
    private View logoutView;

    public SettingActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // The only field this binder sets on the activity.
        target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layou, "field 'mFullLayout'", LinearLayout.class);
        View view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // All six listeners delegate to the same onClick. The library's debounce flag is shared by
        // every such listener, so a second tap on any row is dropped until the main thread
        // re-enables clicks.
        View view2 = finder.findRequiredView(source, R.id.setting_password_layout, "method 'onClick'");
        this.passwordLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.setting_feedback, "method 'onClick'");
        this.feedbackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.setting_share_layout, "method 'onClick'");
        this.shareLayoutView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = finder.findRequiredView(source, R.id.setting_mark_layout, "method 'onClick'");
        this.markLayoutView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = finder.findRequiredView(source, R.id.setting_logout, "method 'onClick'");
        this.logoutView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls mFullLayout, detaches the six listeners and clears target. A repeated call throws
     * IllegalStateException.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFullLayout = null;

        backView.setOnClickListener(null);
        backView = null;
        passwordLayoutView.setOnClickListener(null);
        passwordLayoutView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        shareLayoutView.setOnClickListener(null);
        shareLayoutView = null;
        markLayoutView.setOnClickListener(null);
        markLayoutView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        this.target = null;
    }
}

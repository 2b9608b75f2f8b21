/*
 * Binds the four password-form text fields and the code-request button of ModifyPassActivity.
 * Clicks on that button, the back arrow and the submit button go to the activity's onClick. Each
 * listener debounces, so a rapid second tap on submit or code request is dropped until the main
 * thread re-enables clicks. unbind nulls the fields and detaches the listeners in one pass, and
 * throws if called again.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/** Binds the views and click handlers of {@link ModifyPassActivity}. */
public class ModifyPassActivityBinder<T extends ModifyPassActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the listeners. The back and submit views have no field on target,
     * so these are the only references to them.
     */
    private View validCodeGetView;
    private View backView;
    private View submitView;

    public ModifyPassActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // Every EditText is required; a layout without any one of these ids makes construction
        // throw, leaving the earlier fields already assigned.
        target.et_password_phone = finder.findRequiredViewAsType(source, R.id.et_password_phone, "field 'et_password_phone'", EditText.class);
        target.et_password_validcode = finder.findRequiredViewAsType(source, R.id.et_password_validcode, "field 'et_password_validcode'", EditText.class);
        target.et_password_input = finder.findRequiredViewAsType(source, R.id.et_password_input, "field 'et_password_input'", EditText.class);
        target.et_password_again = finder.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", EditText.class);
        // One lookup serves both the Button field and the click listener, so the error text names
        // both uses.
        View view = finder.findRequiredView(source, R.id.btn_password_validcode_get, "field 'btn_password_validcode_get' and method 'onClick'");
        target.btn_password_validcode_get = finder.castView(view, R.id.btn_password_validcode_get, "field 'btn_password_validcode_get'", Button.class);
        this.validCodeGetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back arrow and submit button only forward clicks; onClick must compare the view id
        // to tell them from the code button.
        View view2 = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        this.backView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.btn_password_submit, "method 'onClick'");
        this.submitView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * target is cleared only at the end, so a repeated call throws IllegalStateException here
     * rather than failing on a nulled view reference.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_password_phone = null;
        target.et_password_validcode = null;
        target.et_password_input = null;
        target.et_password_again = null;
        target.btn_password_validcode_get = null;

        validCodeGetView.setOnClickListener(null);
        validCodeGetView = null;
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}

/*
 * Binds PhoneAuthActivity's layout container, the phone number text, the password and
 * verification-code fields, the code image and the verification-code row. Clicks on the back arrow
 * and the complete button are routed to the activity's onClick through debouncing listeners. Every
 * lookup is required, so a missing or mistyped id makes construction throw. unbind clears
 * everything once; a repeated call throws.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/** Binds the views and click handlers of {@link PhoneAuthActivity}. */
public class PhoneAuthActivityBinder<T extends PhoneAuthActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View completeView;

    public PhoneAuthActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // Here full_layout is bound as a RelativeLayout, while PersonAddressActivityBinder binds
        // the same id as a LinearLayout. The class passed must match this activity's layout or the
        // lookup throws.
        target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layout, "field 'mFullLayout'", RelativeLayout.class);
        target.mPhoneNum = finder.findRequiredViewAsType(source, R.id.phone_auth_number, "field 'mPhoneNum'", TextView.class);
        target.mPhonePass = finder.findRequiredViewAsType(source, R.id.phone_auth_pass, "field 'mPhonePass'", EditText.class);
        target.mVerifiCode = finder.findRequiredViewAsType(source, R.id.phone_auth_code, "field 'mVerifiCode'", EditText.class);
        // mCodePicture and mVerifiLayout are required lookups, so the layout must contain both ids
        // when binding runs.
        target.mCodePicture = finder.findRequiredViewAsType(source, R.id.iv_phone_confirm_verification, "field 'mCodePicture'", ImageView.class);
        target.mVerifiLayout = finder.findRequiredViewAsType(source, R.id.phone_auth_code_layout, "field 'mVerifiLayout'", LinearLayout.class);
        View view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The complete button only forwards clicks; onClick must compare the id of v to tell it
        // from the back arrow.
        View view2 = finder.findRequiredView(source, R.id.phone_auth_complete, "method 'onClick'");
        this.completeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the six fields and both listener references. target goes last, so a second call throws
     * IllegalStateException.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFullLayout = null;
        target.mPhoneNum = null;
        target.mPhonePass = null;
        target.mVerifiCode = null;
        target.mCodePicture = null;
        target.mVerifiLayout = null;

        backView.setOnClickListener(null);
        backView = null;
        completeView.setOnClickListener(null);
        completeView = null;

        this.target = null;
    }
}

/*
 * Connects PersonAddressActivity to its step-indicator views (the middle and right labels, icons
 * and connecting lines), the address text and edit fields, and the full layout. Clicks on the back
 * arrow, the header's right text and the address row are routed to its onClick. Every lookup is
 * required, so a layout missing any id throws during construction, with the earlier fields left
 * set. unbind reverses the binding and is valid once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/** Binds the views and click handlers of {@link PersonAddressActivity}. */
public class PersonAddressActivityBinder<T extends PersonAddressActivity> implements Unbinder {
    protected T target;
    private View backView;
    /**
     * Retained only for unbind. None of the three clickable views has a field on target.
     */
    private View rightTextView;
    private View addressLayoutView;

    public PersonAddressActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // The auth_* ids and these field names are the same ones PersonInfoActivityBinder binds
        // for its step indicator.
        target.tvMiddle = finder.findRequiredViewAsType(source, R.id.auth_tv_middle, "field 'tvMiddle'", TextView.class);
        target.tvRight = finder.findRequiredViewAsType(source, R.id.auth_tv_right, "field 'tvRight'", TextView.class);
        target.ivMiddle = finder.findRequiredViewAsType(source, R.id.auth_imag_middle, "field 'ivMiddle'", ImageView.class);
        target.ivRight = finder.findRequiredViewAsType(source, R.id.auth_imag_right, "field 'ivRight'", ImageView.class);
        target.lineLeft = finder.findRequiredViewAsType(source, R.id.auth_line_left, "field 'lineLeft'", ImageView.class);
        target.lineRight = finder.findRequiredViewAsType(source, R.id.auth_line_right, "field 'lineRight'", ImageView.class);
        target.mAddress = finder.findRequiredViewAsType(source, R.id.person_address_content, "field 'mAddress'", TextView.class);
        target.mAddressEdit = finder.findRequiredViewAsType(source, R.id.person_address_edit, "field 'mAddressEdit'", EditText.class);
        // This binds id full_layout into lin_full_layout, while PersonInfoActivityBinder and
        // others bind a different id, full_layou.
        target.lin_full_layout = finder.findRequiredViewAsType(source, R.id.full_layout, "field 'lin_full_layout'", LinearLayout.class);
        View view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = finder.findRequiredView(source, R.id.head_right_tv, "method 'onClick'");
        this.rightTextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Clicks on the whole address row, not only on the edit field, reach onClick, which must
        // tell them apart by view id.
        View view3 = finder.findRequiredView(source, R.id.person_address_layout, "method 'onClick'");
        this.addressLayoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears all nine target fields, then the three listeners, then target itself. A second call
     * throws IllegalStateException because target is already null.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMiddle = null;
        target.tvRight = null;
        target.ivMiddle = null;
        target.ivRight = null;
        target.lineLeft = null;
        target.lineRight = null;
        target.mAddress = null;
        target.mAddressEdit = null;
        target.lin_full_layout = null;

        backView.setOnClickListener(null);
        backView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        addressLayoutView.setOnClickListener(null);
        addressLayoutView = null;

        this.target = null;
    }
}

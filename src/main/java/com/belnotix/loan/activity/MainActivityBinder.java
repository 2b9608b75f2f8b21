/*
 * Wires MainActivity's views into the activity's fields and routes clicks on six views to its
 * single onClick method, then undoes both in unbind. The constructor looks up each view in source
 * through the Finder and stores typed references on the target. For each clickable view it also
 * keeps the raw View in a private field, so that unbind can detach the listener later. Every
 * lookup is required, so a layout missing any of these ids fails during construction rather than
 * at first use. unbind may run only once per binder.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;
import com.belnotix.loan.views.CircleImageView;
import com.belnotix.loan.views.MyRelativeLayout;

/** Binds the views and click handlers of {@link MainActivity}. */
public class MainActivityBinder<T extends MainActivity> implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is what makes a second unbind call
     * fail.
     */
    protected T target;
    /**
     * Raw clickable views kept only so unbind can clear their listeners. The request, message and
     * reload views have no matching field on target, so these fields are the only references to
     * them.
     */
    private View homeHeaderView;
    private View billItemView;
    private View repaymentButtonView;
    private View requestButtonView;
    private View messageView;
    private View reloadButtonView;

    /**
     * source is whatever the Finder searches, such as an Activity or a View.
     * findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
     * absent or the view is not of the given class. Binding therefore stops at the first failure,
     * with the fields assigned before it already set.
     */
    public MainActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.mHomeTitleLayout = finder.findRequiredViewAsType(source, R.id.home_tab_layout, "field 'mHomeTitleLayout'", LinearLayout.class);
        // Looked up as a plain View first because it is used twice: cast into the typed field and
        // given a listener. The quoted description names both uses, so the error message for a
        // missing id reports each one.
        View view = finder.findRequiredView(source, R.id.home_header, "field 'mHeader' and method 'onClick'");
        target.mHeader = finder.castView(view, R.id.home_header, "field 'mHeader'", CircleImageView.class);
        this.homeHeaderView = view;
        // The debouncing listener ignores repeat clicks until the main thread re-enables clicking
        // after this one, so a fast double tap reaches onClick once. Every listener here calls the
        // same target.onClick, which must tell views apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSelectPrice = finder.findRequiredViewAsType(source, R.id.text_sel_price, "field 'mSelectPrice'", TextView.class);
        target.mRelayLayout = finder.findRequiredViewAsType(source, R.id.home_repay_count_layout, "field 'mRelayLayout'", LinearLayout.class);
        target.mLoanBg = finder.findRequiredViewAsType(source, R.id.home_bottom_loan_bg, "field 'mLoanBg'", ImageView.class);
        target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layou, "field 'mFullLayout'", LinearLayout.class);
        target.item_repayment_num = finder.findRequiredViewAsType(source, R.id.item_repayment_num, "field 'item_repayment_num'", TextView.class);
        target.item_repayment_date = finder.findRequiredViewAsType(source, R.id.item_repayment_date, "field 'item_repayment_date'", TextView.class);
        target.tv_repay_total = finder.findRequiredViewAsType(source, R.id.tv_repay_total, "field 'tv_repay_total'", TextView.class);
        target.tv_residual_time = finder.findRequiredViewAsType(source, R.id.tv_residual_time, "field 'tv_residual_time'", TextView.class);
        target.rl_background_of_unconnect = finder.findRequiredViewAsType(source, R.id.rl_background_of_unconnect, "field 'rl_background_of_unconnect'", RelativeLayout.class);
        target.rl_parts_one = finder.findRequiredViewAsType(source, R.id.rl_parts_one, "field 'rl_parts_one'", RelativeLayout.class);
        target.rl_parts_two = finder.findRequiredViewAsType(source, R.id.rl_parts_two, "field 'rl_parts_two'", RelativeLayout.class);
        // rl_bill_item is cast to the custom MyRelativeLayout, so the layout must declare that
        // class for this id or castView throws.
        View view2 = finder.findRequiredView(source, R.id.rl_bill_item, "field 'rl_bill_item' and method 'onClick'");
        target.rl_bill_item = finder.castView(view2, R.id.rl_bill_item, "field 'rl_bill_item'", MyRelativeLayout.class);
        this.billItemView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.item_repayment_btn, "field 'item_repayment_btn' and method 'onClick'");
        target.item_repayment_btn = finder.castView(view3, R.id.item_repayment_btn, "field 'item_repayment_btn'", Button.class);
        this.repaymentButtonView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No field is bound for this view; it only forwards clicks. The stored reference is the
        // only handle unbind has to detach its listener.
        View view4 = finder.findRequiredView(source, R.id.btn_request, "method 'onClick'");
        this.requestButtonView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = finder.findRequiredView(source, R.id.home_msg, "method 'onClick'");
        this.messageView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = finder.findRequiredView(source, R.id.btn_reload, "method 'onClick'");
        this.reloadButtonView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears every field this binder set, detaches each listener it installed, then drops target.
     * The null check comes first, so a repeated call throws IllegalStateException instead of a
     * NullPointerException on the already-nulled view fields.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHomeTitleLayout = null;
        target.mHeader = null;
        target.mSelectPrice = null;
        target.mRelayLayout = null;
        target.mLoanBg = null;
        target.mFullLayout = null;
        target.item_repayment_num = null;
        target.item_repayment_date = null;
        target.tv_repay_total = null;
        target.tv_residual_time = null;
        target.rl_background_of_unconnect = null;
        target.rl_parts_one = null;
        target.rl_parts_two = null;
        target.rl_bill_item = null;
        target.item_repayment_btn = null;

        // Removing the listeners means the views no longer hold a listener that references the
        // activity through the captured target.
        homeHeaderView.setOnClickListener(null);
        homeHeaderView = null;
        billItemView.setOnClickListener(null);
        billItemView = null;
        repaymentButtonView.setOnClickListener(null);
        repaymentButtonView = null;
        requestButtonView.setOnClickListener(null);
        requestButtonView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        reloadButtonView.setOnClickListener(null);
        reloadButtonView = null;

        this.target = null;
    }
}

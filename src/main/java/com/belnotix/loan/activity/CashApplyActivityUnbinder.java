/*
 * Binds a CashApplyActivity to its layout. The constructor fills three TextView fields and sends
 * taps on the back header and the apply button to one shared onClick. unbind nulls the fields and
 * detaches both listeners.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class CashApplyActivityUnbinder<T extends CashApplyActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View applyView;

  public CashApplyActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mCashCan = finder.findRequiredViewAsType(source, R.id.cash_apply_can, "field 'mCashCan'", TextView.class);
    target.mCashRepay = finder.findRequiredViewAsType(source, R.id.cash_apply_repay, "field 'mCashRepay'", TextView.class);
    target.mCashTime = finder.findRequiredViewAsType(source, R.id.cash_apply_time, "field 'mCashTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    // Both listeners call the same target.onClick, so the activity must tell the back view from
    // the apply view by the View it receives. It cannot rely on which listener fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cash_apply_btn, "method 'onClick'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws. Because the check runs before any
    // field is cleared, a repeated call leaves nothing half-reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCashCan = null;
    target.mCashRepay = null;
    target.mCashTime = null;

    backView.setOnClickListener(null);
    backView = null;
    applyView.setOnClickListener(null);
    applyView = null;

    this.target = null;
  }
}

/*
 * Binds a RepaymentActivity to its layout. Four text views and the confirm button go into the
 * activity's fields. The confirm button and the back icon both send clicks to the activity's one
 * onClick(View), which must tell them apart by the view passed in. unbind clears the five fields,
 * detaches both listeners and then the target, and throws if run again.
 */
package com.belnotix.loan.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class RepaymentActivityUnbinder<T extends RepaymentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove its listener; the activity also holds this view as
   * btn_sure_repayment.
   */
  private View btnSureRepaymentView;

  private View headIvBackView;

  public RepaymentActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.head_title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.tv_bankcard_sort = finder.findRequiredViewAsType(source, R.id.tv_bankcard_sort, "field 'tv_bankcard_sort'", TextView.class);
    target.tv_period_overplus_repay = finder.findRequiredViewAsType(source, R.id.tv_period_overplus_repay, "field 'tv_period_overplus_repay'", TextView.class);
    target.tv_period_repay = finder.findRequiredViewAsType(source, R.id.tv_period_repay, "field 'tv_period_repay'", TextView.class);
    // Required lookup: a layout lacking btn_sure_repayment makes the constructor throw instead of
    // binding partially without it.
    View btnSureRepayment = finder.findRequiredView(source, R.id.btn_sure_repayment, "field 'btn_sure_repayment' and method 'onClick'");
    target.btn_sure_repayment = finder.castView(btnSureRepayment, R.id.btn_sure_repayment, "field 'btn_sure_repayment'", Button.class);
    btnSureRepaymentView = btnSureRepayment;
    btnSureRepaymentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for clicks only; no activity field receives this view.
    headIvBackView = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    headIvBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call methods on the already-cleared
    // view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_title = null;
    target.tv_bankcard_sort = null;
    target.tv_period_overplus_repay = null;
    target.tv_period_repay = null;
    target.btn_sure_repayment = null;

    // Listeners are removed before the target reference is dropped, so no click can reach an
    // activity whose fields are already null.
    btnSureRepaymentView.setOnClickListener(null);
    btnSureRepaymentView = null;
    headIvBackView.setOnClickListener(null);
    headIvBackView = null;

    this.target = null;
  }
}

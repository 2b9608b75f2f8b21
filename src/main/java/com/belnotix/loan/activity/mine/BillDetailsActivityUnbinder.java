/*
 * Binds a BillDetailsActivity to its bill-detail layout. Fourteen typed views are written into the
 * activity's fields, and five views forward clicks to the activity's onClick(View): the two hint
 * rows, the income icon, the repayment button and the back icon. Lookups run in a fixed order
 * against source. The first view that is missing or has the wrong type stops binding with an
 * exception, and fields assigned before it stay set. The five clicked views are also kept here so
 * unbind can strip their listeners, then null the fourteen fields and the target; a second unbind
 * is refused.
 */
package com.belnotix.loan.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class BillDetailsActivityUnbinder<T extends BillDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Held for unbind only. The same view also sits in target.mHintLayout1, but that field is
   * cleared separately.
   */
  private View hintLayout1View;

  private View hintLayout2View;

  private View ivComprehensiveIncomeView;

  private View btnImmediateRepaymentView;

  private View headIvBackView;

  public BillDetailsActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The description names both the field and the onClick binding, so a failure message says
    // which bindings needed this id.
    View hintLayout1 = finder.findRequiredView(source, R.id.bill_detail_hint_layout1, "field 'mHintLayout1' and method 'onClick'");
    // castView checks the found view against RelativeLayout; if the layout declares an
    // incompatible widget for this id, binding fails here.
    target.mHintLayout1 = finder.castView(hintLayout1, R.id.bill_detail_hint_layout1, "field 'mHintLayout1'", RelativeLayout.class);
    hintLayout1View = hintLayout1;
    hintLayout1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View hintLayout2 = finder.findRequiredView(source, R.id.bill_detail_hint_layout2, "field 'mHintLayout2' and method 'onClick'");
    target.mHintLayout2 = finder.castView(hintLayout2, R.id.bill_detail_hint_layout2, "field 'mHintLayout2'", RelativeLayout.class);
    hintLayout2View = hintLayout2;
    hintLayout2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These are display-only views. findRequiredViewAsType does the lookup and the type check in
    // one step, and the unbinder does not remember them because they carry no listener.
    target.tv_head_title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'tv_head_title'", TextView.class);
    target.tv_need_total_repay_money = finder.findRequiredViewAsType(source, R.id.tv_need_total_repay_money, "field 'tv_need_total_repay_money'", TextView.class);
    target.tv_entry_amount = finder.findRequiredViewAsType(source, R.id.tv_entry_amount, "field 'tv_entry_amount'", TextView.class);
    target.tv_arrival_amount = finder.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'tv_arrival_amount'", TextView.class);
    target.tv_comprehensive_income = finder.findRequiredViewAsType(source, R.id.tv_comprehensive_income, "field 'tv_comprehensive_income'", TextView.class);
    target.tv_cash_withdrawal_card = finder.findRequiredViewAsType(source, R.id.tv_cash_withdrawal_card, "field 'tv_cash_withdrawal_card'", TextView.class);
    target.tv_should_pay_amount = finder.findRequiredViewAsType(source, R.id.tv_should_pay_amount, "field 'tv_should_pay_amount'", TextView.class);
    target.tv_should_pay_date = finder.findRequiredViewAsType(source, R.id.tv_should_pay_date, "field 'tv_should_pay_date'", TextView.class);
    // The icon is both a field and a click source, so the found view is cast for the field and
    // also kept for unbind.
    View ivComprehensiveIncome = finder.findRequiredView(source, R.id.iv_comprehensive_income, "field 'iv_comprehensive_income' and method 'onClick'");
    target.iv_comprehensive_income = finder.castView(ivComprehensiveIncome, R.id.iv_comprehensive_income, "field 'iv_comprehensive_income'", ImageView.class);
    ivComprehensiveIncomeView = ivComprehensiveIncome;
    ivComprehensiveIncomeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as the icon: a required lookup, a cast to Button, and a kept reference for
    // listener removal.
    View btnImmediateRepayment = finder.findRequiredView(source, R.id.btn_immediate_repayment, "field 'btn_immediate_repayment' and method 'onClick'");
    target.btn_immediate_repayment = finder.castView(btnImmediateRepayment, R.id.btn_immediate_repayment, "field 'btn_immediate_repayment'", Button.class);
    btnImmediateRepaymentView = btnImmediateRepayment;
    btnImmediateRepaymentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_payment_title = finder.findRequiredViewAsType(source, R.id.tv_payment_title, "field 'tv_payment_title'", TextView.class);
    target.tv_should_pay_amount_str = finder.findRequiredViewAsType(source, R.id.tv_should_pay_amount_str, "field 'tv_should_pay_amount_str'", TextView.class);
    // The back icon has no field in the activity, so this reference is the only handle unbind has
    // on it.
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
    // A repeated unbind throws here before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any activity code that still reads these fields sees null, so it
    // must not run once unbind has been called.
    target.mHintLayout1 = null;
    target.mHintLayout2 = null;
    target.tv_head_title = null;
    target.tv_need_total_repay_money = null;
    target.tv_entry_amount = null;
    target.tv_arrival_amount = null;
    target.tv_comprehensive_income = null;
    target.tv_cash_withdrawal_card = null;
    target.tv_should_pay_amount = null;
    target.tv_should_pay_date = null;
    target.iv_comprehensive_income = null;
    target.btn_immediate_repayment = null;
    target.tv_payment_title = null;
    target.tv_should_pay_amount_str = null;

    // Each listener closes over target. Clearing it from the view breaks the chain from view to
    // listener to activity.
    hintLayout1View.setOnClickListener(null);
    hintLayout1View = null;
    hintLayout2View.setOnClickListener(null);
    hintLayout2View = null;
    ivComprehensiveIncomeView.setOnClickListener(null);
    ivComprehensiveIncomeView = null;
    btnImmediateRepaymentView.setOnClickListener(null);
    btnImmediateRepaymentView = null;
    headIvBackView.setOnClickListener(null);
    headIvBackView = null;

    // Set to null last, so that the guard at the top can detect a second call.
    this.target = null;
  }
}

package com.belnotix.loan.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

public class CashApplyActivityUnbinder<T extends CashApplyActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View applyView;

  /**
   * Assigns three text fields on target, then hooks the back and apply views. Both hooks call the
   * same target.onClick, so that method must tell them apart by the view it receives.
   */
  public CashApplyActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    target.mCashCan = finder.a(source, R.id.cash_apply_can, "field 'mCashCan'", TextView.class);
    target.mCashRepay = finder.a(source, R.id.cash_apply_repay, "field 'mCashRepay'", TextView.class);
    target.mCashTime = finder.a(source, R.id.cash_apply_time, "field 'mCashTime'", TextView.class);
    view = finder.a(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = finder.a(source, R.id.cash_apply_btn, "method 'onClick'");
    applyView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

}

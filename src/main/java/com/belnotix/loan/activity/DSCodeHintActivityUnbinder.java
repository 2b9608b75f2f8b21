package com.belnotix.loan.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

public class DSCodeHintActivityUnbinder<T extends DSCodeHintActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View nextView;

  /**
   * Binds no fields and only hooks the back and next views. Both call target.onClick, which tells
   * them apart by the view it is given.
   */
  public DSCodeHintActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    view = finder.a(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = finder.a(source, R.id.code_hint_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

}

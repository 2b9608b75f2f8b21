package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

public class CreditCardAuthActivityUnbinder<T extends CreditCardAuthActivity> implements Unbinder {
  protected T target;

  private View completeView;

  private View backView;

  /**
   * Binds the name and password inputs, then hooks back and complete.
   * DebitCardAuthActivityUnbinder uses the very same ids, so the layouts of both screens must keep
   * them.
   */
  public CreditCardAuthActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    target.mBoxName = finder.a(source, R.id.credit_card_box_name, "field 'mBoxName'", EditText.class);
    target.mBoxPass = finder.a(source, R.id.credit_card_box_pass, "field 'mBoxPass'", EditText.class);
    view = finder.a(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = finder.a(source, R.id.credit_card_complete, "method 'onClick'");
    completeView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

}

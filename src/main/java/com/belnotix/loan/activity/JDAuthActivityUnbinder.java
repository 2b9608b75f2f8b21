package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

public class JDAuthActivityUnbinder<T extends JDAuthActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View completeView;

  /**
   * Binds the layout and the account and password inputs, then hooks back and complete. Both hooks
   * call the same target.onClick with the pressed view.
   */
  public JDAuthActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    target.mFullLayout = finder.a(source, R.id.full_layout, "field 'mFullLayout'", RelativeLayout.class);
    target.mAccount = finder.a(source, R.id.jd_auth_name, "field 'mAccount'", EditText.class);
    target.mPassWord = finder.a(source, R.id.jd_auth_pass, "field 'mPassWord'", EditText.class);
    view = finder.a(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    // The complete view is stored only in completeView, never on target.
    view = finder.a(source, R.id.auth_complete_bth, "method 'onClick'");
    completeView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

}

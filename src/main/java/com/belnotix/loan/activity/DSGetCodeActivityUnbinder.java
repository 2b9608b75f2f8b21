package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

public class DSGetCodeActivityUnbinder<T extends DSGetCodeActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  private View getCodeView;

  /**
   * Binds the layout, code input and code image, then hooks back, get-code and submit. All three
   * call target.onClick with the pressed view.
   */
  public DSGetCodeActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    target.mFullLayout = finder.a(source, R.id.full_layout, "field 'mFullLayout'", RelativeLayout.class);
    // mCode and mCodePic are bound straight from source, and neither receives a listener.
    target.mCode = finder.a(source, R.id.ds_auth_code, "field 'mCode'", EditText.class);
    target.mCodePic = finder.a(source, R.id.ds_auth_pic, "field 'mCodePic'", ImageView.class);
    view = finder.a(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = finder.a(source, R.id.ds_get_code_btn, "method 'onClick'");
    getCodeView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = finder.a(source, R.id.ds_auth_code_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

}

package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

public class GentlemanSignH5ActivityUnbinder<T extends GentlemanSignH5Activity> implements Unbinder {
  protected T target;

  private View backView;

  /**
   * Binds the sign web view and header title, and hooks the back button to target.onClick. The
   * title view gets no listener.
   */
  public GentlemanSignH5ActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    target.webview_sign = finder.a(source, R.id.webview_sign, "field 'webview_sign'", WebView.class);
    target.head_title = finder.a(source, R.id.head_title, "field 'head_title'", TextView.class);
    view = finder.a(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

}

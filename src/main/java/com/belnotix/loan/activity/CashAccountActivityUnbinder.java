package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b_2;

import com.belnotix.loan.R;

/**
 * Binds the web view and back button of a CashAccountActivity or a subclass onto target. A back
 * click calls target.onClick with the pressed view.
 */
public class CashAccountActivityUnbinder<T extends CashAccountActivity> implements Unbinder {
  protected T target;

  private View backView;

  public CashAccountActivityUnbinder(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    target.mWebView = finder.a(source, R.id.cash_account_webview, "field 'mWebView'", WebView.class);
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

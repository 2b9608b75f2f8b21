/*
 * Binds a CashAccountActivity to its layout. The constructor stores the required web view in the
 * activity's mWebView and sends back-header taps to the activity's onClick. unbind later reverses
 * both and may run only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class CashAccountActivityUnbinder<T extends CashAccountActivity> implements Unbinder {
  protected T target;

  private View backView;

  public CashAccountActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mWebView = finder.findRequiredViewAsType(source, R.id.cash_account_webview, "field 'mWebView'", WebView.class);
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    // The debouncing wrapper drops a tap that comes before the previous accepted tap has been
    // released, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

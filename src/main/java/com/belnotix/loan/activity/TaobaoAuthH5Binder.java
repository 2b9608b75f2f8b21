/*
 * Puts the WebView found at taobao_webview into the activity's mWebView and routes back-arrow
 * clicks to onClick; unbind clears both, once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class TaobaoAuthH5Binder<T extends TaobaoAuthH5Activity> implements Unbinder {
  protected T target;

  private View viewHeadIvBack;

  public TaobaoAuthH5Binder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mWebView = finder.findRequiredViewAsType(source, R.id.taobao_webview, "field 'mWebView'", WebView.class);
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    viewHeadIvBack = view;
    // The debouncing listener filters rapid repeat taps before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Only this check guards against a second call; it throws once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    viewHeadIvBack.setOnClickListener(null);
    viewHeadIvBack = null;

    this.target = null;
  }
}

/*
 * Binds a GentlemanSignH5Activity to its layout. The constructor stores a WebView and the header
 * title TextView on the activity and sends back-header taps to onClick. unbind clears both fields
 * and the one listener and can run only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class GentlemanSignH5ActivityUnbinder<T extends GentlemanSignH5Activity> implements Unbinder {
  protected T target;

  private View backView;

  public GentlemanSignH5ActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both fields are required. If webview_sign or head_title is missing from the layout, the
    // constructor throws before the back listener is attached.
    target.webview_sign = finder.findRequiredViewAsType(source, R.id.webview_sign, "field 'webview_sign'", WebView.class);
    target.head_title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * After the guard, the two fields are nulled, backView's listener is removed, and target is
   * cleared last, so any later unbind throws.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview_sign = null;
    target.head_title = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

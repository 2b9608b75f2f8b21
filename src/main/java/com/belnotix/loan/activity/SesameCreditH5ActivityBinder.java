/*
 * Binds the WebView of SesameCreditH5Activity and sends debounced back-arrow clicks to its
 * onClick. unbind nulls the field, detaches the listener and may be called only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/** Binds the views and click handlers of {@link SesameCreditH5Activity}. */
public class SesameCreditH5ActivityBinder<T extends SesameCreditH5Activity> implements Unbinder {
    protected T target;
    private View backView;

    public SesameCreditH5ActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // The field is named webView here, with id auth_webview, unlike mWebView and webview_sign
        // in PhoneCreditH5ActivityBinder.
        target.webView = finder.findRequiredViewAsType(source, R.id.auth_webview, "field 'webView'", WebView.class);
        View view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}

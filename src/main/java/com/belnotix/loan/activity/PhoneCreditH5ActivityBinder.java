/*
 * Binds the WebView of PhoneCreditH5Activity and sends debounced back-arrow clicks to its onClick.
 * unbind nulls the WebView field, detaches the listener and may be called only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/** Binds the views and click handlers of {@link PhoneCreditH5Activity}. */
public class PhoneCreditH5ActivityBinder<T extends PhoneCreditH5Activity> implements Unbinder {
    protected T target;
    private View backView;

    public PhoneCreditH5ActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // unbind only nulls this field; nothing in this binder destroys the WebView itself.
        target.mWebView = finder.findRequiredViewAsType(source, R.id.webview_sign, "field 'mWebView'", WebView.class);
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

        target.mWebView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}

/*
 * Binds the agreement WebView and the header title into UserAgreementActivity and forwards the
 * back arrow's clicks to its onClick. unbind releases the two fields and the listener, and a
 * second unbind throws.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class UserAgreementBinder<T extends UserAgreementActivity> implements Unbinder {
    protected T target;

    private View viewHeadIvBack;

    public UserAgreementBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The field is typed WebView, so the element at webview_user_agreement must be a WebView
        // or the lookup fails.
        target.webview_user_agreement = finder.findRequiredViewAsType(
                source, R.id.webview_user_agreement, "field 'webview_user_agreement'", WebView.class);
        target.head_title = finder.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
        view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        viewHeadIvBack = view;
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

        target.webview_user_agreement = null;
        target.head_title = null;

        // The back arrow has no activity field, so its listener is cleared through viewHeadIvBack,
        // which is then dropped too.
        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;

        this.target = null;
    }
}

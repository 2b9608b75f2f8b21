/*
 * Binds the result screen's action button and header back arrow so that both clicks reach the
 * activity's onClick, and undoes that binding once in unbind. target stays non-null from
 * construction until unbind clears it.
 */
package com.belnotix.loan.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

public class AuthOnCheckResultBinder<T extends AuthOnCheckResultActivity> implements Unbinder {
    protected T target;

    private View viewAuthResultBtn;
    private View viewHeadIvBack;

    public AuthOnCheckResultBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.auth_result_btn, "method 'onClick'");
        viewAuthResultBtn = view;
        // The listener calls the captured constructor argument, not the target field, so clearing
        // the field alone would not stop clicks; that is why unbind removes each listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        // target is null only after an earlier unbind, so a second call throws instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        viewAuthResultBtn.setOnClickListener(null);
        viewAuthResultBtn = null;
        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;

        this.target = null;
    }
}

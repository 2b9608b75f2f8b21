/*
 * Binds the message list, the unconnected-state scroll view and the phone layout of
 * MessageNotificationActivity, and sends clicks on the back arrow and the phone number text to its
 * onClick. All lookups are required, so a missing or mistyped id throws IllegalStateException
 * during construction. unbind reverses this work and may run only once.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;
import com.belnotix.loan.views.RefreshListView;
import com.belnotix.loan.views.RefreshScrollView;

/** Binds the views and click handlers of {@link MessageNotificationActivity}. */
public class MessageNotificationActivityBinder<T extends MessageNotificationActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View phoneNumberView;

    public MessageNotificationActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.mListView = finder.findRequiredViewAsType(source, R.id.message_listview, "field 'mListView'", RefreshListView.class);
        // rl_unconnect is bound as a RefreshScrollView, so the view under this id must be of that
        // class or the lookup throws.
        target.rl_unconnect = finder.findRequiredViewAsType(source, R.id.rl_unconnect, "field 'rl_unconnect'", RefreshScrollView.class);
        target.mPhoneLayout = finder.findRequiredViewAsType(source, R.id.message_bottom_layout, "field 'mPhoneLayout'", LinearLayout.class);
        View view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The phone number text has no field on target and is reachable only through this listener
        // and phoneNumberView.
        View view2 = finder.findRequiredView(source, R.id.tv_phone_number, "method 'onClick'");
        this.phoneNumberView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * target is nulled last, so a second call finds it null and throws IllegalStateException
     * before touching the already-cleared view references.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.rl_unconnect = null;
        target.mPhoneLayout = null;

        backView.setOnClickListener(null);
        backView = null;
        phoneNumberView.setOnClickListener(null);
        phoneNumberView = null;

        this.target = null;
    }
}

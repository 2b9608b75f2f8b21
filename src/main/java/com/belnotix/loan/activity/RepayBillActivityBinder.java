/*
 * Binds the repayment list and its enclosing scroll view on RepayBillActivity, and sends debounced
 * back-arrow clicks to the activity's onClick. Both views are required lookups with custom
 * classes, so the layout must declare RefreshListView and RefreshScrollView for these ids. unbind
 * clears the two fields and the listener exactly once.
 */
package com.belnotix.loan.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;
import com.belnotix.loan.views.RefreshListView;
import com.belnotix.loan.views.RefreshScrollView;

/** Binds the views and click handlers of {@link RepayBillActivity}. */
public class RepayBillActivityBinder<T extends RepayBillActivity> implements Unbinder {
    protected T target;
    private View backView;

    public RepayBillActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // The list and the scroll view are both refreshable custom views; a wrong class under
        // either id makes construction throw IllegalStateException.
        target.mAccountList = finder.findRequiredViewAsType(source, R.id.repayment_listview, "field 'mAccountList'", RefreshListView.class);
        target.mRefreshScrollView = finder.findRequiredViewAsType(source, R.id.repayment_scrollview, "field 'mRefreshScrollView'", RefreshScrollView.class);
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
     * Throws on a repeated call since target was nulled at the end of the first.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAccountList = null;
        target.mRefreshScrollView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}

/*
 * Wires the card-management screen: its refreshable list, full layout and refreshable scroll view
 * go into the activity's fields, and the back arrow and the header right image both call the
 * activity's onClick. unbind is allowed once and reverses each assignment and listener, so the
 * binder keeps no views afterwards.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;
import com.belnotix.loan.views.RefreshListView;
import com.belnotix.loan.views.RefreshScrollView;

public class CardManageBinder<T extends CardManageActivity> implements Unbinder {
    protected T target;

    private View viewHeadIvBack;
    private View viewHeadRightImg;

    public CardManageBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mCardList = finder.findRequiredViewAsType(source, R.id.card_manage_list, "field 'mCardList'", RefreshListView.class);
        // The lookup uses the id full_layou exactly as written; the layout must define that id or
        // construction fails.
        target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layou, "field 'mFullLayout'", RelativeLayout.class);
        target.mScrollView = finder.findRequiredViewAsType(source, R.id.card_manage_scrollview, "field 'mScrollView'", RefreshScrollView.class);
        view = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        viewHeadIvBack = view;
        // Each listener calls the captured target argument directly, which is why unbind must
        // detach it and not just null the target field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.head_right_img, "method 'onClick'");
        viewHeadRightImg = view;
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

        target.mCardList = null;
        target.mFullLayout = null;
        target.mScrollView = null;

        // Listeners are removed through the views saved in the constructor, since head_iv_back and
        // head_right_img have no fields on the activity.
        viewHeadIvBack.setOnClickListener(null);
        viewHeadIvBack = null;
        viewHeadRightImg.setOnClickListener(null);
        viewHeadRightImg = null;

        this.target = null;
    }
}

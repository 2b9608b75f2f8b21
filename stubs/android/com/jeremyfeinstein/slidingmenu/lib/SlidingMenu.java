/*
 * Stand-in for the SlidingMenu library: a side menu without sliding. It is a FrameLayout that
 * takes over the activity's content (attachToActivity) and lays the menu (setMenu) over its left
 * side, leaving the behind offset of the content uncovered on the right. toggle(boolean) shows or
 * hides the menu (VISIBLE / GONE), isMenuShowing() tells whether it is showing. No swipe, shadow or
 * fade.
 * setAboveClickView: a tap (down and up on that view without moving past the touch slop) while the
 * menu is hidden calls the view's performClick(), whatever consumed the touch; the view itself
 * tells a tap on it from one on its children (MyRelativeLayout.getClicked).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;

    private final int touchSlop;
    private View menu;
    private int behindOffset;
    private View aboveClickView;
    private boolean tapPending;
    private float downX;
    private float downY;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Only LEFT exists. */
    public void setMode(int mode) {
    }

    /** The menu does not follow swipes, so every touch mode acts the same. */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    /** Width of the content left uncovered to the right of the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
            menu.requestLayout();
        }
    }

    /** Moves the activity's content view into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu (hidden) with this layout's context, so android:onClick reaches the activity. */
    public void setMenu(int layoutRes) {
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        // Taps on the menu's blank parts must not reach the content under it.
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, params);
    }

    public void setAboveClickView(View view) {
        aboveClickView = view;
    }

    /** Whether the menu is showing. */
    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    /** Shows the menu when hidden, hides it when showing; there is no animation either way. */
    public void toggle(boolean animate) {
        menu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        boolean tracking = tapPending;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapPending = !isMenuShowing() && hitsAboveClickView(ev);
                downX = ev.getX();
                downY = ev.getY();
                // Claim the gesture when nothing else did, so the up event comes here.
                return handled || tapPending;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    tapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                tapPending = false;
                if (tracking && hitsAboveClickView(ev)) {
                    // Posted, as a view posts its own click on up, so a child's click runs first.
                    post(aboveClickView::performClick);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tapPending = false;
                break;
            default:
                break;
        }
        return handled || tracking;
    }

    private boolean hitsAboveClickView(MotionEvent ev) {
        if (aboveClickView == null || !aboveClickView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        aboveClickView.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(aboveClickView, rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }
}

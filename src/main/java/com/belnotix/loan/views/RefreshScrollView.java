package com.belnotix.loan.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belnotix.loan.R;

/**
 * ScrollView with RefreshListView's pull-down refresh header above one content page. It builds its
 * own single child, so it takes no children from a layout; the page comes through setContent. The
 * header is hidden by a negative top padding equal to its measured height.
 */
public class RefreshScrollView extends ScrollView {
    private View headerView;
    private GifView headerGif;
    private FrameLayout contentLayout;
    private int headerHeight;//头部高度
    private int startY = -1;
    private int touchSlop;

    private int refreshState = 0;//0-下拉刷新 1-松开刷新 2-正在刷新

    private boolean pulling = false;//经过一次滑动

    private OnRefreshScrollViewListener refreshListener;

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        headerView = View.inflate(getContext(), R.layout.refresh_lv_header, null);
        headerGif = (GifView) headerView.findViewById(R.id.refresh_header_gif);
        container.addView(headerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);

        // The page takes the height left under the header, so a short page still fills the view.
        contentLayout = new FrameLayout(getContext());
        container.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        addView(container, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Shows content as the page under the header, replacing the previous page. Passing the page
     * already shown keeps it; a page still inside another parent is taken out of it first.
     * activity is not needed: the page is sized by this view.
     */
    public void setContent(Activity activity, View content) {
        if (content.getParent() == contentLayout) {
            return;
        }
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置刷新监听器
     */
    public void setOnRefreshScrollViewListener(OnRefreshScrollViewListener listener) {
        this.refreshListener = listener;
    }

    //刷新完成后 收起头部
    public void onRefreshComplete() {
        headerGif.pause();
        refreshState = 0;

        final int fromPadding = headerView.getPaddingTop();
        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f).setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();

                headerView.setPadding(0, (int) (fromPadding + (-headerHeight - fromPadding) * value), 0, 0);
            }
        });
        animator.start();
    }

    //调用子界面实现并配置刷新状态
    private void updateRefreshState() {
        // As in RefreshListView: entering state 2 starts the gif and fires onRefresh once.
        switch (refreshState) {
            case 0:
            case 1:
                headerGif.pause();
                break;
            case 2:
                headerGif.play();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A downward drag at the top is taken from the page, even from its clickable views, so
        // it can pull the header.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshState != 2 && getScrollY() == 0 && startY != -1
                        && ev.getRawY() - startY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按压
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP://松手
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (refreshState == 1) {//松手刷新
                    refreshState = 2;
                    headerView.setPadding(0, 0, 0, 0);
                    updateRefreshState();
                } else if (refreshState == 0) {//下拉过程中松手
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }

                if (pulling) {
                    pulling = false;//一次滑动取消标记
                    return true;//消耗掉这次事件
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY == -1) startY = (int) ev.getRawY();//未收到按下事件时以当前位置为起点

                if (refreshState == 2) break;//刷新中 break

                int endY = (int) ev.getRawY();
                // Damped by 0.8 as in RefreshListView.
                int offsetY = (int) ((endY - startY) * 0.8);

                if (offsetY > 0 && getScrollY() == 0) {
                    pulling = true;
                    headerView.setPadding(0, offsetY - headerHeight, 0, 0);

                    if ((offsetY - headerHeight) > 0 && refreshState != 1) {//变成松开刷新
                        refreshState = 1;
                        updateRefreshState();
                    } else if ((offsetY - headerHeight) < 0 && refreshState != 0) {//恢复下拉刷新
                        refreshState = 0;
                        updateRefreshState();
                    }
                    return true;//拖动头部时不滚动
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    //下拉刷新监听器
    public interface OnRefreshScrollViewListener {
        void onRefresh();
    }
}

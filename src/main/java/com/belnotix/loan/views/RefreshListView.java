/*
 * ListView with pull-to-refresh and load-more. The header and footer start hidden by negative top
 * padding equal to their measured heights. Touch moves drag the header down and switch between
 * "pull" (0), "release" (1) and "refreshing" (2). Releasing in state 1 calls onRefresh. Stopping a
 * scroll at the bottom shows the footer and calls onLoadMore. onLoadComplete must then be called
 * to hide the header or footer again and reset state.
 */
package com.belnotix.loan.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnotix.loan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private View headerView;
    private View footerView;
    /**
     * -1 means no press has been seen for the current gesture.
     */
    private int startY = -1;

    private int refreshState = 0;//0-下拉刷新 1-松开刷新 2-正在刷新

    private boolean pulling = false;//经过一次滑动

    private int headerHeight;//头部高度
    private int footerHeight;//底部高度

    private boolean canLoadMore = false;//是否能够加载更多
    public boolean isLoadingMore = false;//是否正在加载更多

    private OnRefreshListener refreshListener;
    private AdapterView.OnItemClickListener itemClickListener;

    private GifView headerGif, footerGif;
    private ImageView footerDoneImage;
    private boolean hasLoadDone;//是否加载完全部数据

    private OnScrollPositionListener scrollListener;


    public RefreshListView(Context context) {
        super(context);
        initHeader();
        initFooter();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
        initFooter();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
        initFooter();
    }

    //初始化头部
    private void initHeader() {
        headerView = View.inflate(getContext(), R.layout.refresh_lv_header, null);
        this.addHeaderView(headerView);

        headerGif = (GifView) headerView.findViewById(R.id.refresh_header_gif);


        // measure(0, 0) passes UNSPECIFIED specs, giving the view's natural height before layout;
        // the negative padding then tucks the whole header above the list top.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);

        onHeaderReady();
    }

    //初始化底部
    private void initFooter() {
        footerView = View.inflate(getContext(), R.layout.refresh_lv_footer, null);
        footerGif = (GifView) footerView.findViewById(R.id.refresh_footer_gif);
        footerDoneImage = (ImageView) footerView.findViewById(R.id.footer_load_done);
        this.addFooterView(footerView);

        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);

        // The list listens to its own scrolling to detect reaching the bottom.
        this.setOnScrollListener(this);
    }

    //调用子界面实现并配置刷新状态
    private void updateRefreshState() {
        // States 0 and 1 both just pause the animation; only entering 2 plays it and fires
        // onRefresh, once per release.
        switch (refreshState) {
            case 0:
                headerGif.pause();
                break;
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

    //加载完成刷新数据后  恢复界面
    public void onLoadComplete(boolean minusOnePage) {//加载更多

        // The branch is chosen by isLoadingMore, not by the argument; minusOnePage matters only
        // when finishing a load-more.
        if (isLoadingMore) {
            footerGif.pause();

            hasLoadDone = minusOnePage;
            if (minusOnePage) {
                footerGif.setVisibility(GONE);
                footerDoneImage.setVisibility(VISIBLE);
            } else {
                footerGif.setVisibility(VISIBLE);
                footerDoneImage.setVisibility(GONE);

                // Padding moves from 0 to -footerHeight over 800 ms; with a 120 px footer it is
                // -60 at the halfway value 0.5.
                ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f).setDuration(800);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();

                        footerView.setPadding(0, (int) ((-footerHeight) * value), 0, 0);
                    }
                });
                animator.start();
            }


            isLoadingMore = false;
        } else {//下拉刷新
            // After a pull refresh a footer left showing the done image is hidden, and load-more
            // shows the animation again next time.
            if (hasLoadDone) footerView.setPadding(0, -footerHeight, 0, 0);
            hasLoadDone = false;

            headerGif.pause();

            // Returning to state 0 lets ACTION_MOVE start dragging again, since it is skipped
            // while in state 2.
            refreshState = 0;

            ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f).setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float value = (Float) animator.getAnimatedValue();

                    headerView.setPadding(0, (int) ((-headerHeight) * value), 0, 0);
                }
            });
            animator.start();
        }
    }

    //获取当前时间
    public String getCurrentTime() {
        // Formats the current moment in the device's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(new Date());
    }


    //头部初始化完成后调用  当前无处理
    private void onHeaderReady() {
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more is checked only when scrolling comes to rest or starts a fling, not while the
        // finger is dragging.
        if (scrollState != SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_FLING) return;

        int hpadding = headerView.getPaddingTop();

        // The last position counts the footer, so this means the list end is visible; a header
        // padding of 0 means the header is open at rest, as while refreshing, which blocks
        // load-more.
        if (canLoadMore && (getLastVisiblePosition() == getCount() - 1) &&
                !isLoadingMore && hpadding != 0) {
            System.out.println("到底了.....");

            if (!hasLoadDone) footerGif.play();

            footerView.setPadding(0, 0, 0, 0);
            // Jumps to the last row so the now-expanded footer scrolls into view.
            RefreshListView.this.setSelection(getCount() - 1);

            isLoadingMore = true;
            if (refreshListener != null) refreshListener.onLoadMore();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards the new vertical scroll offset of the view.
        if (scrollListener != null) scrollListener.onScrolled(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按压
                // Raw screen Y stays steady while header padding shifts the list content, so
                // offsets are measured against the finger alone.
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP://松手
                startY = -1;
                if (refreshState == 1) {//松手刷新
                    refreshState = 2;
                    headerView.setPadding(0, 0, 0, 0);
                    updateRefreshState();
                } else if (refreshState == 0) {//下拉过程中松手
                    // Released before passing the threshold: snap the header back to hidden.
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }

                // A release that ended a pull is consumed so it does not also become an item
                // click.
                if (pulling) {
                    pulling = false;//一次滑动取消标记
                    return true;//消耗掉这次事件
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY == -1) startY = (int) ev.getRawY();//未收到按下事件时以当前位置为起点

                // While refreshing or loading more, moves fall through to normal list scrolling.
                if (refreshState == 2 || isLoadingMore) break;//刷新中或正在加载更多  break

                int endY = (int) ev.getRawY();
                // Finger travel is damped to 80%; moving 250 px gives offset 200, and with a 150
                // px header the padding becomes 50, which is above 0, so the state turns to 1.
                int offsetY = (int) ((endY - startY) * 0.8);

                // The header drags only downward and only while the first row (the header) is on
                // screen.
                if (offsetY > 0 && getFirstVisiblePosition() == 0) {
                    pulling = true;
                    headerView.setPadding(0, offsetY - headerHeight, 0, 0);

                    if ((offsetY - headerHeight) > 0 && refreshState != 1) {//变成松开刷新
                        refreshState = 1;
                        updateRefreshState();
                        return true;
                    } else if ((offsetY - headerHeight) < 0 && refreshState != 0) {//恢复下拉刷新
                        refreshState = 0;
                        updateRefreshState();
                        return true;
                    }
                    return true;//空消耗事件
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts the header rows so positions index the caller's data; with one header the
        // first data row reports 0.
        position -= this.getHeaderViewsCount();

        if (itemClickListener != null)
            itemClickListener.onItemClick(adapterView, view, position, id);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // The list registers itself with the base class and forwards adjusted clicks to the stored
        // caller listener.
        super.setOnItemClickListener(this);
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置 是否能够加载更多
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 设置 是否正在加载更多
     */
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    /**
     * 设置刷新监听器
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置滚动位置处理接口
     */
    public void setOnScrollToDo(OnScrollPositionListener listener) {
        this.scrollListener = listener;
    }

    //点击刷新监听器
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /*
    * 滚动位置处理接口
    */
    public interface OnScrollPositionListener {
        void onScrolled(int position);
    }

}

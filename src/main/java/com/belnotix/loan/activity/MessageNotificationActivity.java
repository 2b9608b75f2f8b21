/*
 * Shows the user's notifications, fetched from the "notify" endpoint, in a pull-to-refresh list,
 * with a separate pull-to-refresh placeholder (rl_unconnect) shown instead when there is no
 * network or no message. initData runs first: it measures the screen, builds the placeholder, then
 * either fetches or marks the screen offline, and wires both views' refresh listeners to
 * fetchNotifications. Each successful fetch replaces the shared messages list that the adapter
 * reads. The fetch also decides where the customer-service phone row goes. It is a fixed bar under
 * the list when the estimated list height fits the screen, and a list footer otherwise. isOffline
 * decides whether a pull on the placeholder first rechecks the network.
 */
package com.belnotix.loan.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.adapter.MessageAdapter;
import com.belnotix.loan.model.MessageBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.views.RefreshListView;
import com.belnotix.loan.views.RefreshScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知
 */
public class MessageNotificationActivity extends BaseActivity {
    @BindView(R.id.message_listview)
    RefreshListView mListView;
    @BindView(R.id.message_bottom_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.rl_unconnect)
    RefreshScrollView rl_unconnect;

    /**
     * The same list instance is handed to MessageAdapter, so it is cleared and refilled in place
     * and the adapter only sees changes after notifyDataSetChanged.
     */
    private List<MessageBean> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * density and availableHeight are set in initData and used by every fetch reply to estimate
     * whether the list overflows the screen.
     */
    private float density;
    private int availableHeight;
    /**
     * Inflated once, on the first overflowing reply, and reused so that removeFooterView can later
     * find the same view.
     */
    private View phoneFooterView;
    /**
     * Set to true only when initData finds no network. While it is true, pulling the empty view
     * runs reloadIfOnline instead of a plain fetch.
     */
    private boolean isOffline;
    /**
     * Image inside the placeholder content, switched between the "no messages" picture and the "no
     * network" picture.
     */
    private ImageView logoImage;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_message_notification);
        setTitle("消息通知");

    }

    @Override
    protected void initViews() {
    }
    @OnClick({R.id.tv_phone_number, R.id.head_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_number:
                callService();
                break;
            case R.id.head_iv_back:
                finish();
                break;
        }
    }
    /**
     * On success this clears isOffline, so later pulls on the placeholder go straight to
     * fetchNotifications.
     */
    private void reloadIfOnline() {
        // The empty view is hidden before the network check and shown again, with its refresh
        // ended, if there is still no network or the fetch fails.
        rl_unconnect.setVisibility(View.GONE);
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(MessageNotificationActivity.this);
        if (networkAvailable) {
            isOffline = false;
            fetchNotifications(false, true);
        } else {
            showToast("请检查网络链接");
            rl_unconnect.setVisibility(View.VISIBLE);
            rl_unconnect.onRefreshComplete();
        }
    }

    /**
     * 拉取数据
     */
    public void fetchNotifications(final boolean isLoadMore, final boolean isScrollRefresh) {
        // The request is the same, with no parameters, for every caller; the two flags only choose
        // which indicator is ended afterwards: isLoadMore the list's loading state,
        // isScrollRefresh the placeholder's pull refresh.
        Map<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        apiClient.requestJson("notify", params, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> list) {
                // This runs before parsing, so the pull refresh ends, and the pulled empty view
                // stays up, even if the reply cannot be parsed or is an error.
                if (isScrollRefresh) {
                    rl_unconnect.onRefreshComplete();
                    rl_unconnect.setVisibility(View.VISIBLE);
                }
                try {
                    // The reply comes as the first list element, a JSON string whose "code" is
                    // read as a string and then turned into an int.
                    String response = (String) list.get(0);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = Integer.valueOf(jsonObject.getString("code"));
                    if (code == CODE_SUCCESS) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Cleared before refilling, so every successful reply replaces the whole
                        // list, including one made for a load-more.
                        messages.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject tmpBean = data.getJSONObject(i);
                            MessageBean tmpMsg = new MessageBean();
                            tmpMsg.setId(tmpBean.getInt("id"));
                            tmpMsg.setType(tmpBean.getInt("type"));
                            tmpMsg.setTargetUid(tmpBean.getInt("target_uid"));
                            tmpMsg.setTitle(tmpBean.getString("title"));
                            tmpMsg.setContent(tmpBean.getString("content"));
                            tmpMsg.setNickname(tmpBean.getString("nickname"));
                            tmpMsg.setAvatar(tmpBean.getString("avatar"));
                            tmpMsg.setIsRead(tmpBean.getInt("is_read"));
                            tmpMsg.setCreatedAt(tmpBean.getString("created_at"));
                            tmpMsg.setUpdatedAt(tmpBean.getString("updated_at"));
                            messages.add(tmpMsg);
                        }
                        // An empty result is shown like the offline case but with the empty-list
                        // picture.
                        if (messages.size() < 1) {
                            mListView.setVisibility(View.GONE);
                            rl_unconnect.setVisibility(View.VISIBLE);
                            logoImage.setImageResource(R.mipmap.list_bg_img_n11);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            rl_unconnect.setVisibility(View.GONE);
                            //列表内容高度超过可用高度时，把电话布局加为列表底部视图
                            int serviceTelephoneHeight = (int) (70 * density);
                            int serviceItemHeight = (int) ((messages.size() * 160 + (messages.size() + 1) * 10) * density);
                            // Overflowing content hides the fixed bar and shows the phone row as a
                            // footer that scrolls with the list, so the list needs no bottom
                            // margin.
                            if (serviceItemHeight > availableHeight) {
                                mPhoneLayout.setVisibility(View.GONE);
                                if (phoneFooterView == null) {
                                    phoneFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.message_bottom_phone, null);
                                    TextView telephoneText = (TextView) phoneFooterView.findViewById(R.id.tv_phone_number);
                                    telephoneText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callService();
                                        }
                                    });
                                }
                                RelativeLayout.LayoutParams listViewMargin = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                                listViewMargin.setMargins(0, 0, 0, 0);
                                // The footer is added only while the list has fewer than two
                                // footers, which keeps repeated refreshes from adding it again.
                                if (mListView.getFooterViewsCount() < 2) {
                                    mListView.addFooterView(phoneFooterView);
                                }
                            } else {
                                // When the content fits, the fixed bar is shown and the list gets
                                // a bottom margin of the bar's height so the bar does not cover
                                // the last row.
                                mPhoneLayout.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams listViewMargin = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                                listViewMargin.setMargins(0, 0, 0, serviceTelephoneHeight);
                                // Removal happens only when more than one footer is present,
                                // mirroring the add condition above.
                                if (mListView.getFooterViewsCount() > 1) {
                                    if (phoneFooterView != null) {
                                        mListView.removeFooterView(phoneFooterView);
                                    }
                                }
                            }
                        }
                        // Called for both the empty and the non-empty case, so the adapter drops
                        // old rows when the reply is empty.
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                    // The loading state is ended whether the server code was a success or an
                    // error.
                    if (isLoadMore) {
                        mListView.onLoadComplete(false);   // 通知listView加载完数据
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                // On failure the list is left as it was, the indicators are ended and the pulled
                // empty view stays up.
                if (isLoadMore) {
                    mListView.onLoadComplete(false);   // 通知listView加载完数据
                }
                if (isScrollRefresh) {
                    rl_unconnect.onRefreshComplete();
                    rl_unconnect.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        //获取状态栏高度
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取屏幕高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density; //获取密度
        //可用的屏幕高度等于屏幕实际高度-状态栏高度-114dp
        availableHeight = displayMetrics.heightPixels - statusBarHeight - (int) (density * 114 + 0.5f);
        // The placeholder's inner content is built here and handed to rl_unconnect; logoImage is
        // kept so later replies can swap its picture.
        View content = LayoutInflater.from(this).inflate(R.layout.refresh_scrollview_content, null);
        logoImage = (ImageView) content.findViewById(R.id.iv_unconnect_logo);
        rl_unconnect.setContent(getActivity(), content);
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(MessageNotificationActivity.this);
        if (networkAvailable) {
            // The list is made visible as soon as the request is sent; the reply then decides
            // between list and placeholder.
            fetchNotifications(false, false);
            mListView.setVisibility(View.VISIBLE);
            rl_unconnect.setVisibility(View.GONE);
        } else {
            isOffline = true;
            mListView.setVisibility(View.GONE);
            rl_unconnect.setVisibility(View.VISIBLE);
            logoImage.setImageResource(R.mipmap.list_bg_img_n13);
        }
        // A pull on the placeholder rechecks the network only when the screen started offline;
        // otherwise it refetches and ends the placeholder's refresh afterwards.
        rl_unconnect.setOnRefreshScrollViewListener(new RefreshScrollView.OnRefreshScrollViewListener() {
            @Override
            public void onRefresh() {
                if(isOffline){
                    reloadIfOnline();
                }else{
                    fetchNotifications(false, true);
                }
            }
        });
        messageAdapter = new MessageAdapter(this, messages);
        mListView.setAdapter(messageAdapter);
        // Pull-down and load-more both refetch the whole list with isLoadMore set, so either one
        // ends through onLoadComplete.
        mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                fetchNotifications(true, false);
            }

            @Override
            public void onLoadMore() {
                fetchNotifications(true, false);
            }

        });
    }
}

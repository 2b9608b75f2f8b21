/*
 * Lists the user's repayment bills using two refreshable views that share the screen, with only
 * one of them visible at a time. Every load goes through loadBills: it runs on each resume and
 * from both views' pull gestures, and its two flags say which indicator to close. Successful
 * responses refill the bills list that the adapter also holds, and then the adapter is told to
 * redraw.
 */
package com.belnotix.loan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.adapter.RepaymentAdapter;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.views.RefreshListView;
import com.belnotix.loan.views.RefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款账单
 * Lists every bill from the bill endpoint. Offline, or with no bills, the list is hidden and the
 * scroll view shows the offline or empty page instead; pulling either view reloads.
 */
public class RepayBillActivity extends BaseActivity {

    @BindView(R.id.repayment_listview)
    RefreshListView mAccountList;
    @BindView(R.id.repayment_scrollview)
    RefreshScrollView mRefreshScrollView;

    /**
     * The adapter gets this same list instance. It is only cleared and refilled.
     */
    private List<BillBean> bills = new ArrayList<>();
    private RepaymentAdapter repaymentAdapter;
    /**
     * Lives inside the scroll view's inflated content, and showPage swaps its image between the
     * offline and empty states.
     */
    private ImageView logoImage;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_repay_bill);
        setTitle("还款");
    }

    @Override
    protected void initData() {
        View content = LayoutInflater.from(this).inflate(R.layout.refresh_scrollview_content, null);
        logoImage = (ImageView) content.findViewById(R.id.iv_unconnect_logo);
        mRefreshScrollView.setContent(getActivity(), content);
        mRefreshScrollView.setOnRefreshScrollViewListener(new RefreshScrollView.OnRefreshScrollViewListener() {
            @Override
            public void onRefresh() {
                // Only the scroll view started this refresh, so only its indicator is closed.
                loadBills(false, true);
            }
        });
        repaymentAdapter = new RepaymentAdapter(this, bills);
        mAccountList.setAdapter(repaymentAdapter);
        mAccountList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBills(true, false);
            }

            @Override
            public void onLoadMore() {
                // Load-more reloads the whole list, like refresh, because the request carries no
                // paging parameters.
                loadBills(true, false);
            }
        });
    }

    @Override
    protected void initViews() {

    }

    /**
     * Reloads on every return, so a bill repaid from its details screen shows its new state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Neither flag is set because no pull indicator is open on resume.
        loadBills(false, false);
    }

    @OnClick({R.id.head_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_iv_back:
                finish();
                break;
        }
    }

    /**
     * Shows the scroll view's page with the given image in place of the list.
     */
    private void showPage(int imageRes) {
        mAccountList.setVisibility(View.GONE);
        mRefreshScrollView.setVisibility(View.VISIBLE);
        logoImage.setImageResource(imageRes);
    }

    /**
     * fromListView and fromScrollView say which refresh indicator this call must close.
     */
    private void loadBills(final boolean fromListView, final boolean fromScrollView) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("请检查网络链接");
            if (fromListView) {
                mAccountList.onLoadComplete(false);
            }
            if (fromScrollView) {
                mRefreshScrollView.onRefreshComplete();
            }
            // Offline the last loaded bills stay in the list but are hidden behind the offline
            // page.
            showPage(R.mipmap.list_bg_img_n13);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        new ApiClient().requestJson("bill", params, null, null, 0, new RequestCallback() {
            @Override
            public void onFailure() {
                // A failed request closes the indicator but leaves the visible view and the bills
                // unchanged.
                if (fromListView) {
                    mAccountList.onLoadComplete(false);
                }
                if (fromScrollView) {
                    mRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(List<?> content) {
                if (fromListView) {
                    mAccountList.onLoadComplete(false);
                }
                if (fromScrollView) {
                    mRefreshScrollView.onRefreshComplete();
                }
                try {
                    JSONObject json = new JSONObject((String) content.get(0));
                    // The code is read as a string and parsed to an int before being compared with
                    // CODE_SUCCESS.
                    if (Integer.valueOf(json.getString("code")) == CODE_SUCCESS) {
                        JSONArray dataJson = json.optJSONArray("data");
                        // The list is cleared only after a success code, so error responses keep
                        // the previous bills.
                        bills.clear();
                        // A missing data array counts as zero bills and leads to the empty page.
                        for (int i = 0; dataJson != null && i < dataJson.length(); i++) {
                            bills.add(BillBean.fromJson(dataJson.getJSONObject(i)));
                        }
                        if (bills.size() < 1) {
                            showPage(R.mipmap.list_bg_img_n11);
                        } else {
                            mAccountList.setVisibility(View.VISIBLE);
                            mRefreshScrollView.setVisibility(View.GONE);
                        }
                        // Needed after every refill, because the adapter reads this same list
                        // instance.
                        repaymentAdapter.notifyDataSetChanged();
                    } else {
                        // On an error code the server's msg is shown and the views keep their
                        // state.
                        showToast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

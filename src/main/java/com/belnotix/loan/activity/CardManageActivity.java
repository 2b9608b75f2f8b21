/*
 * Shows the user's bank cards in a pull-to-refresh list, and swaps to a pull-to-refresh scroll
 * view that holds either a network-error page or an empty-state page. initData picks the starting
 * view from the network state and wires both refresh listeners. onResume and every pull call
 * loadCards, which either refills cards and sets a new CardAdapter or puts up the empty view. The
 * empty view's button calls loadUserStatus, which stores user, loan and cash-account data in
 * SharedPrefsHelper; routeByAuthStatus then reads the stored status back to choose the next
 * screen. The header's right image opens a two-choice popup for adding a card.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.activity.mine.AddSavingCardActivity;
import com.belnotix.loan.adapter.CardAdapter;
import com.belnotix.loan.model.BankCardBean;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.LoanStatusBean;
import com.belnotix.loan.model.UserStatusBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.DateFormats;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.RefreshListView;
import com.belnotix.loan.views.RefreshScrollView;
import com.belnotix.loan.views.TwoSelectPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardManageActivity extends BaseActivity {

    /**
     * Anchor for the add-card popup, which onClick shows at the bottom of this layout.
     */
    @BindView(R.id.full_layou)
    RelativeLayout mFullLayout;

    // 滑动控件
    @BindView(R.id.card_manage_scrollview)
    RefreshScrollView mScrollView;
    // 列表
    @BindView(R.id.card_manage_list)
    RefreshListView mCardList;

    private ArrayList<String> cardNumbers = new ArrayList<String>();

    /**
     * A new popup is built on each tap of the header's right image. onKeyDown checks this field so
     * a key press closes the open popup first.
     */
    private TwoSelectPopup cardTypeDialog;
    /**
     * errorView is inflated once in initData and reused for every offline state. emptyView is
     * inflated on the first empty result and then cached, so its button listener is set only once.
     */
    private View errorView, emptyView;
    private CardAdapter cardAdapter;
    /**
     * One list is shared by every adapter this screen builds. loadCards clears it before refilling
     * it, so a reload replaces the cards instead of adding to them.
     */
    private List<BankCardBean> cards=new ArrayList<BankCardBean>();
    /**
     * True when the last network check failed. It decides whether pulling mScrollView re-checks
     * the network through reloadIfOnline or goes straight to a reload.
     */
    private boolean offlineMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_card_manage);
        setHeadTitle("银行卡管理");
        // Binding has to come after setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Inflated with no parent so it can be handed to the scroll view as content; the same view
        // instance is set again in every offline branch below.
        errorView = LayoutInflater.from(this).inflate(R.layout.refresh_scrollview_content, null);
        mScrollView.setContent(getActivity(), errorView);
        // Only one of the list and the scroll view is visible at a time. The offline start sets
        // offlineMode, so the first pull on the scroll view goes through reloadIfOnline.
        if(NetworkUtils.isNetworkAvailable(CardManageActivity.this)){
            mCardList.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }else{
            offlineMode=true;
            mCardList.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
        mScrollView.setOnRefreshScrollViewListener(new RefreshScrollView.OnRefreshScrollViewListener(){
            @Override
            public void onRefresh() {
                if(offlineMode){
                    reloadIfOnline();
                }else{
                    // The network is checked again even when not offline, because after a
                    // successful load the scroll view may be showing the empty view and not the
                    // error page.
                    if(NetworkUtils.isNetworkAvailable(getActivity())){
                        offlineMode=false;
                        mCardList.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        // The flags (false, true) mean that only the scroll view's pull indicator
                        // is ended when the response arrives.
                        loadCards(false, true);
                    }else{
                        offlineMode=true;
                        showToast("请检查网络链接");
                        // Ends the list's loading state before the list is hidden, so it does not
                        // come back still spinning.
                        mCardList.onLoadComplete(false);
                        mCardList.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        mScrollView.setContent(getActivity(), errorView);
                        // No request is made on this path, so the pull indicator has to be ended
                        // here or it would stay visible.
                        mScrollView.onRefreshComplete();
                    }
                }
            }
        });

        // Load-more and pull-to-refresh do the same thing. loadCards sends no page or offset and
        // clears cards, so load-more fetches and replaces the whole list.
        mCardList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                if(NetworkUtils.isNetworkAvailable(getActivity())){
                    offlineMode=false;
                    mCardList.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    // The flags (true, false) end only the list's indicator, since the pull came
                    // from the list.
                    loadCards(true, false);
                }else{
                    offlineMode=true;
                    showToast("请检查网络链接");
                    mCardList.onLoadComplete(false);
                    mCardList.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    // Unlike the scroll-view branch, onRefreshComplete is not called here, because
                    // the scroll view was not being pulled.
                    mScrollView.setContent(getActivity(), errorView);
                }
            }

            @Override
            public void onRefresh() {
                if(NetworkUtils.isNetworkAvailable(getActivity())){
                    offlineMode=false;
                    mCardList.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    loadCards(true, false);
                }else{
                    offlineMode=true;
                    showToast("请检查网络链接");
                    mCardList.onLoadComplete(false);
                    mCardList.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mScrollView.setContent(getActivity(), errorView);
                }
            }
        });
    }

    /**
     * Fetches every card from "bankCard" with no parameters. fromListView makes each outcome call
     * mCardList.onLoadComplete(false), and fromScrollView makes it call
     * mScrollView.onRefreshComplete(). onResume passes false for both, so no indicator is touched.
     */
    private void loadCards(final boolean fromListView,final boolean fromScrollView){
        HashMap<String, String> params = new HashMap<>();
        ApiClient ac = new ApiClient();
        ac.requestJson("bankCard", params, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> receivedData) {
                // The scroll view's refresh is ended before parsing, so a parse error still ends
                // it. The list's indicator is ended after parsing, on both the normal path and the
                // catch path.
                if(fromScrollView){
                    mScrollView.onRefreshComplete();
                }
                // Expects the first element to be the response body as a String.
                String response = (String) receivedData.get(0);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Any code other than CODE_SUCCESS leaves the current views and cards
                    // untouched; only the list indicator below is still ended.
                    if (Integer.valueOf(code) == CODE_SUCCESS) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        if(array.length() < 1 || array == null){
                            // An empty data array hides the list and shows the cached empty view
                            // inside the scroll view.
                            mCardList.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                            if(emptyView == null){
                                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_scrollview_card_content, null);
                                ((Button)emptyView.findViewById(R.id.btn_immediate_apply)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadUserStatus();
                                    }
                                });
                            }
                            mScrollView.setContent(getActivity(), emptyView);
                        }else{
                            mCardList.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                            // Cleared before the loop, so a reload replaces the old cards.
                            cards.clear();
                            for(int i=0; i<array.length(); i++){
                                BankCardBean card=new BankCardBean();
                                JSONObject object = array.getJSONObject(i);
                                // Every field is read with a getter that throws on a missing key.
                                // One missing key leaves the loop part-way through with only the
                                // earlier cards added, and no new adapter is set.
                                card.setAccountId(object.getInt("accountId"));
                                card.setUserId(object.getInt("userId"));
                                card.setUserRealName(object.getString("userRealName"));
                                card.setPhone(object.getString("phone"));
                                card.setBankCardNum(object.getString("bankCardNum"));
                                card.setBankName(object.getString("bankName"));
                                card.setAttestationStatus(object.getInt("attestationStatusStatus"));
                                // The two timestamps are read as longs and stored as strings
                                // formatted by DateFormats.formatDate.
                                card.setAttestationTime(DateFormats.formatDate(object.getLong("attestationTime")));
                                card.setCreateTime(DateFormats.formatDate(object.getLong("createTime")));
                                card.setLogo(object.getString("logo"));
                                cards.add(card);
                            }

                            // A new adapter is built on each successful load. Its delete callback
                            // ignores the position and opens AddSavingCardActivity.
                            cardAdapter = new CardAdapter(getActivity(),cards,new CardAdapter.OnDeleteListener() {
                                @Override
                                public void onDelete(int position) {
                                    Intent intent = new Intent(CardManageActivity.this,AddSavingCardActivity.class);
                                    startActivity(intent);
                                }
                            });
                            mCardList.setAdapter(cardAdapter);
                        }
                    }

                    // Reached after a success code and after any other code, so the list's loading
                    // state is always ended once parsing finishes without an exception.
                    if(fromListView){
                        mCardList.onLoadComplete(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(fromListView){
                        mCardList.onLoadComplete(false);
                    }
                }
            }

            @Override
            public void onFailure() {
                if(fromListView){
                    mCardList.onLoadComplete(false);
                }
                if(fromScrollView){
                    mScrollView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    /**
     * Runs only from the scroll view's pull while offlineMode is true. When the network is still
     * down, offlineMode is left true so the next pull checks again. It ends the scroll refresh
     * itself because no request is made.
     */
    private void reloadIfOnline(){

        if(NetworkUtils.isNetworkAvailable(this)){
            offlineMode=false;
            mCardList.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            loadCards(false, true);
        }else{
            showToast("请检查网络链接");
            mCardList.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mScrollView.setContent(getActivity(), errorView);
            mScrollView.onRefreshComplete();
        }

    }

    /**
     * The back arrow closes the screen. The right image opens a popup whose upper choice opens
     * AddSavingCardActivity and whose lower choice only closes the popup.
     */
    @OnClick({ R.id.head_iv_back, R.id.head_right_img })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_iv_back:
                finish();
                break;
            case R.id.head_right_img:
                cardTypeDialog = new TwoSelectPopup(CardManageActivity.this,
                        getString(R.string.add_cash_card),
                        getString(R.string.add_credit_card),
                        new TwoSelectPopup.TwoSelectListener() {
                            @Override
                            public void onUp() {
                                cardTypeDialog.dismiss();
                                startActivity(new Intent(getActivity(), AddSavingCardActivity.class));
                            }

                            @Override
                            public void onDown() {
                                cardTypeDialog.dismiss();
                            }
                        });
                cardTypeDialog.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, any key just closes it and is not passed to super.onKeyDown.
        if (cardTypeDialog != null && cardTypeDialog.isShowing()) {
            cardTypeDialog.dismiss();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loads "user/status" and caches its parts in SharedPrefsHelper. Optional reads turn missing
     * keys into 0 or an empty string. loan_status and account_limit are stored only when present,
     * so values stored earlier stay otherwise. A failure does nothing.
     */
    private void loadUserStatus() {
        HashMap<String, String> params = new HashMap<>();

        ApiClient ac = new ApiClient();
        ac.requestJson("user/status", params, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> receivedData) {
                String response = (String) receivedData.get(0);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    Log.d("json",jsonObject.toString());
                    if (Integer.valueOf(code) == CODE_SUCCESS) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONObject userStatus = data.optJSONObject("user_status");

                        UserStatusBean userStatusBean = new UserStatusBean();
                        userStatusBean.setStatus(userStatus.optInt("status"));
                        userStatusBean.setUid(userStatus.optInt("uid"));
                        userStatusBean.setUpdatedAt(userStatus.optString("updated_at"));
                        userStatusBean.setCreatedAt(userStatus.optString("created_at"));
                        userStatusBean.setBigproveMobile(userStatus.optInt("bigprove_mobile"));
                        userStatusBean.setBigproveZmxy(userStatus.optInt("bigprove_zmxy"));
                        userStatusBean.setBigproveIdphoto(userStatus.optInt("bigprove_idphoto"));
                        userStatusBean.setBigproveBase(userStatus.optInt("bigprove_base"));
                        userStatusBean.setBigproveCommerce(userStatus.optInt("bigprove_commerce"));
                        SharedPrefsHelper.getInstance().setLoginUserStatus(userStatusBean);

                        JSONObject loanStatus = data.optJSONObject("loan_status");
                        if(loanStatus!=null){
                          LoanStatusBean loanStatusBean = new LoanStatusBean();
                            loanStatusBean.setUid(loanStatus.optInt("uid"));
                            loanStatusBean.setAccountId(loanStatus.optInt("accountId"));
                            loanStatusBean.setLoanCount(loanStatus.optInt("loanCount"));
                            loanStatusBean.setOverdueCount(loanStatus.optInt("overdueCount"));
                            loanStatusBean.setTotalAmount(loanStatus.optInt("totalAmount"));
                            SharedPrefsHelper.getInstance().setLoginUserLoanStatus(loanStatusBean);
                        }

                        JSONObject accountLimit = data.optJSONObject("account_limit");
                        if(accountLimit!=null){
                            CashAccountBean cashAccountBean = new CashAccountBean();
                            cashAccountBean.setAmount(accountLimit.optInt("amount"));
                            cashAccountBean.setAccountId(accountLimit.optInt("accountId"));
                            cashAccountBean.setFrozenStatus(accountLimit.optInt("frozenStatus"));
                            // Read as a long and stored as its decimal text, for example 1500
                            // becomes "1500"; a missing key gives "0".
                            cashAccountBean.setUpdateTime(String.valueOf(accountLimit.optLong("updateTime")));
                            cashAccountBean.setAvailable(accountLimit.optInt("available"));
                            cashAccountBean.setFrozenAmount(accountLimit.optInt("frozenAmount"));
                            SharedPrefsHelper.getInstance().setCashAccount(cashAccountBean);
                        }

                        // Must run after the user status is stored, because routeByAuthStatus
                        // reads the status back from SharedPrefsHelper and does not take it as an
                        // argument.
                        routeByAuthStatus();

                    } else {
                        // msg is read with getString, so a missing msg throws JSONException and is
                        // only printed, and no toast appears.
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Chooses the next screen from the stored status. Statuses -2, -3 and -4 open
     * AuthResultActivity with authResult 3, and 3 opens CreditAuthActivity. For 0 the choice
     * depends on bigproveBase: 1 shows a toast, 2 opens CreditAuthActivity and any other value
     * opens PersonInfoActivity. Any status without a case does nothing.
     */
    private void routeByAuthStatus(){
        Intent intent;
        UserStatusBean loginUserStatus = SharedPrefsHelper.getInstance().getLoginUserStatus();
        switch (loginUserStatus.getStatus()){
            case -2:
                intent = new Intent(this, AuthResultActivity.class);
                intent.putExtra("authResult", 3);
                startActivity(intent);
                break;
            case -3:
                intent = new Intent(this, AuthResultActivity.class);
                intent.putExtra("authResult", 3);
                startActivity(intent);
                break;
            case -4:
                intent = new Intent(this, AuthResultActivity.class);
                intent.putExtra("authResult", 3);
                startActivity(intent);
                break;
            case 0:
                if(loginUserStatus.getBigproveBase()==1){
                    showToast("基本信息正在审核中...");
                }else if(loginUserStatus.getBigproveBase()==2){
                    startActivity(new Intent(this, CreditAuthActivity.class));
                }else{
                    startActivity(new Intent(this, PersonInfoActivity.class));
                }
                break;
            case 3:
                startActivity(new Intent(this, CreditAuthActivity.class));
                break;
            // Statuses 4 and 5 both close this screen after opening the result page. They differ
            // only in is_bind_card.
            case 4:
                intent = new Intent(this, AuthResultActivity.class);
                // Sends the cash account stored by loadUserStatus. If this response had no
                // account_limit, whatever was stored before is sent.
                intent.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                intent.putExtra("is_bind_card",false);
                intent.putExtra("authResult", 1);
                startActivity(intent);
                finish();
                break;
            case 5:
                intent = new Intent(this, AuthResultActivity.class);
                intent.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                intent.putExtra("is_bind_card",true);
                intent.putExtra("authResult", 1);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the front, for example on return from adding a
        // card. A successful load switches the views itself, but offlineMode keeps its earlier
        // value. When offline, only a toast is shown.
        if(NetworkUtils.isNetworkAvailable(this)){
            loadCards(false, false);
        }else{
            showToast("网络开小差啦 请稍后再试");
        }
    }
}

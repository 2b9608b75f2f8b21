/*
 * Shows the user's credit limit and five verification rows, keeps them in step with the server,
 * and decides where the main button leads. onResume starts two requests: fetchUserStatus copies
 * each row's status into authItems, caches user, loan and account data in SharedPrefsHelper and
 * repaints the rows, while fetchUnpaidBills fills bills. The main button sets pendingAction to
 * "nextstep" and reaches fetchUserStatus either directly or through submitApproval. On success,
 * fetchUserStatus then offers the unpaid bill, opens withdrawal or calls navigateByStatus.
 * authItems is built in setLayout after view binding, because every later step reads the views it
 * holds.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.activity.mine.BillDetailsActivity;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.CertificationStatusBean;
import com.belnotix.loan.model.LoanStatusBean;
import com.belnotix.loan.model.UserStatusBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.CommonDialog;
import com.belnotix.loan.views.TwoSelectPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditLimitActivity extends BaseActivity {

    @BindView(R.id.tv_cash_account)
    TextView tv_cash_account;

    @BindView(R.id.tv_base_info_status)
    TextView tv_base_info_status;

    @BindView(R.id.tv_zmrz_status)
    TextView tv_zmrz_status;

    @BindView(R.id.tv_e_bussiness_status)
    TextView tv_e_bussiness_status;

    @BindView(R.id.tv_phone_status)
    TextView tv_phone_status;

    @BindView(R.id.tv_id_card_status)
    TextView tv_id_card_status;

    @BindView(R.id.rl_mine_person_info)
    RelativeLayout rl_mine_person_info;

    @BindView(R.id.rl_mine_sesame_credit)
    RelativeLayout rl_mine_sesame_credit;

    @BindView(R.id.rl_mine_card_confirm)
    RelativeLayout rl_mine_card_confirm;

    @BindView(R.id.rl_mine_e_certification)
    RelativeLayout rl_mine_e_certification;

    @BindView(R.id.rl_mine_phone_num_confirm)
    RelativeLayout rl_mine_phone_num_confirm;


    @BindView(R.id.credit_limit_cash)
    Button credit_limit_cash;

    @BindView(R.id.iv_mine_person_info_arrow)
    ImageView iv_mine_person_info_arrow;
    @BindView(R.id.iv_mine_sesame_credit_arrow)
    ImageView iv_mine_sesame_credit_arrow;
    @BindView(R.id.iv_mine_e_certification_arrow)
    ImageView iv_mine_e_certification_arrow;
    @BindView(R.id.iv_mine_phone_num_confirm_arrow)
    ImageView iv_mine_phone_num_confirm_arrow;
    @BindView(R.id.iv_mine_card_confirm_arrow)
    ImageView iv_mine_card_confirm_arrow;

    @BindView(R.id.full_layout)
    LinearLayout mFullLayout;

    /**
     * Kept in a field so the popup's own callbacks can dismiss it; a new popup is built each time
     * the e-commerce row is tapped.
     */
    private TwoSelectPopup authPopup;
    /**
     * Five entries in fixed order: base info, sesame credit, e-commerce, phone, ID card.
     * fetchUserStatus writes statuses by these indexes, and onClick reads index 0 as the base-info
     * gate for the other rows.
     */
    private List<CertificationStatusBean> authItems;
    /**
     * Whole currency units; submitApproval multiplies by 100 before sending.
     */
    private int expectedAmount;
    /**
     * Read from the cached cash account in initAuthItems and shown divided by 100; stays 0 when no
     * account is cached.
     */
    private int creditLimit;
    /**
     * Filled by fetchUnpaidBills; a non-empty list makes the "nextstep" path show the unpaid-loan
     * dialog instead of opening withdrawal.
     */
    private List<BillBean> bills = new ArrayList<>();
    /**
     * Cancel only dismisses; confirm first starts fetchLatestBill, which opens the details of the
     * first bill, then dismisses.
     */
    private void showConfirmDialog(String content, String cancelText, String sureText) {
        new CommonDialog.ConfirmDialogBuilder(this)
                .createView()
                .setContent(content)
                .setCancelText(cancelText)
                .setSureText(sureText)
                .setListener(new CommonDialog.UpdateClickListener() {
                    @Override
                    public void onCancel(CommonDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onUpdate(CommonDialog dialog, View view) {
                        fetchLatestBill();
                        dialog.dismiss();
                    }
                })
                .buildAndShow();
    }

    /**
     * Pairs a status view, an arrow and a row layout by shared index across three parallel arrays,
     * so the arrays must list the rows in the same order. Every entry starts at status 0
     * (unverified) until fetchUserStatus reports otherwise. The views are only set after
     * ButterKnife.bind, which is why setLayout calls this afterwards.
     */
    private void initAuthItems() {
        // Without a cached account creditLimit keeps its default 0.
        if (SharedPrefsHelper.getInstance().getCashAccount() != null) {
            creditLimit = SharedPrefsHelper.getInstance().getCashAccount().getAmount();
        }
        authItems = new ArrayList<>();
        TextView[] statusViews = {tv_base_info_status, tv_zmrz_status, tv_e_bussiness_status, tv_phone_status, tv_id_card_status};
        ImageView[] arrowViews = {iv_mine_person_info_arrow, iv_mine_sesame_credit_arrow, iv_mine_e_certification_arrow, iv_mine_phone_num_confirm_arrow, iv_mine_card_confirm_arrow};
        RelativeLayout[] itemLayouts = {rl_mine_person_info, rl_mine_sesame_credit, rl_mine_e_certification, rl_mine_phone_num_confirm, rl_mine_card_confirm};
        for (int i = 0; i < statusViews.length; i++) {
            CertificationStatusBean authItem = new CertificationStatusBean();
            authItem.setStatusView(statusViews[i]);
            authItem.setArrowView(arrowViews[i]);
            authItem.setItemLayout(itemLayouts[i]);
            authItem.setStatus(0);
            authItems.add(authItem);
        }
    }

    /**
     * Status -1 shows the failure text and keeps the row clickable, 0 shows only the arrow, and 1
     * and 2 show in-progress or verified text and make the row unclickable. Any other value leaves
     * the row as it already was.
     */
    private void refreshAuthStatus() {
        for (int i = 0; i < authItems.size(); i++) {
            CertificationStatusBean authItem = authItems.get(i);
            switch (authItem.getStatus()) {
                case -1://失败
                    authItem.getStatusView().setVisibility(View.VISIBLE);
                    authItem.getStatusView().setText("认证失败");
                    authItem.getArrowView().setVisibility(View.GONE);
                    authItem.getItemLayout().setClickable(true);
                    break;
                case 0://未认证
                    authItem.getArrowView().setVisibility(View.VISIBLE);
                    authItem.getStatusView().setVisibility(View.GONE);
                    authItem.getItemLayout().setClickable(true);
                    break;
                case 1://认证中
                    authItem.getStatusView().setVisibility(View.VISIBLE);
                    authItem.getStatusView().setText("认证中");
                    authItem.getArrowView().setVisibility(View.GONE);
                    authItem.getItemLayout().setClickable(false);
                    break;
                case 2://成功
                    authItem.getStatusView().setVisibility(View.VISIBLE);
                    authItem.getStatusView().setText("已认证");
                    authItem.getArrowView().setVisibility(View.GONE);
                    authItem.getItemLayout().setClickable(false);
                    break;
            }
        }
    }
    /**
     * Refreshes per-row statuses and the cached user, loan and account data, repaints the rows,
     * and, when pendingAction is "nextstep", chooses the next screen. A failed request is ignored
     * silently.
     */
    private void fetchUserStatus() {
        HashMap<String, String> params = new HashMap<>();
        new ApiClient().requestJson("user/status", params, null, null, 0, new RequestCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(List<?> list) {
                // The first element of the callback list is taken as the raw JSON body.
                String body = (String) list.get(0);
                JSONObject jo;
                try {
                    jo = new JSONObject(body);
                    // code arrives as a string; a non-numeric value throws and is caught at the
                    // end, leaving the rows and cache untouched.
                    int code = Integer.valueOf(jo.optString("code"));
                    if (code == BaseActivity.CODE_SUCCESS) {
                        JSONObject data = jo.optJSONObject("data");
                        JSONObject userStatus = data.optJSONObject("user_status");
                        UserStatusBean statusBean = new UserStatusBean();
                        statusBean.setStatus(userStatus.optInt("status"));
                        statusBean.setUid(userStatus.optInt("uid"));
                        statusBean.setUpdatedAt(userStatus.optString("updated_at"));
                        statusBean.setCreatedAt(userStatus.optString("created_at"));
                        statusBean.setBigproveBase(userStatus.optInt("bigprove_base"));
                        // Each bigprove flag goes into the authItems entry at the index of its
                        // row, e.g. bigprove_zmxy into index 1, the sesame credit row.
                        authItems.get(0).setStatus(statusBean.getBigproveBase());
                        statusBean.setBigproveZmxy(userStatus.optInt("bigprove_zmxy"));
                        authItems.get(1).setStatus(statusBean.getBigproveZmxy());
                        statusBean.setBigproveCommerce(userStatus.optInt("bigprove_commerce"));
                        authItems.get(2).setStatus(statusBean.getBigproveCommerce());
                        statusBean.setBigproveMobile(userStatus.optInt("bigprove_mobile"));
                        authItems.get(3).setStatus(statusBean.getBigproveMobile());
                        statusBean.setBigproveIdphoto(userStatus.optInt("bigprove_idphoto"));
                        authItems.get(4).setStatus(statusBean.getBigproveIdphoto());
                        // Cached so that navigateByStatus and onClick can read the latest status
                        // without another request.
                        SharedPrefsHelper.getInstance().setLoginUserStatus(statusBean);
                        JSONObject loanStatus = data.optJSONObject("loan_status");
                        // loan_status is optional; when it is absent the previously cached loan
                        // status stays.
                        if (loanStatus != null) {
                            LoanStatusBean loanStatusBean = new LoanStatusBean();
                            loanStatusBean.setUid(loanStatus.optInt("uid"));
                            loanStatusBean.setAccountId(loanStatus.optInt("accountId"));
                            loanStatusBean.setLoanCount(loanStatus.optInt("loanCount"));
                            loanStatusBean.setOverdueCount(loanStatus.optInt("overdueCount"));
                            loanStatusBean.setTotalAmount(loanStatus.optInt("totalAmount"));
                            SharedPrefsHelper.getInstance().setLoginUserLoanStatus(loanStatusBean);
                        }
                        JSONObject accountLimit = data.optJSONObject("account_limit");
                        // account_limit is optional too; when absent the previously cached account
                        // stays and later reads use it.
                        if (accountLimit != null) {
                            CashAccountBean accountBean = new CashAccountBean();
                            accountBean.setAmount(accountLimit.optInt("amount"));
                            accountBean.setAccountId(accountLimit.optInt("accountId"));
                            accountBean.setFrozenStatus(accountLimit.optInt("frozenStatus"));
                            // updateTime is read with getLong, so a missing or non-numeric value
                            // throws; the catch below then skips caching this account and
                            // everything after it, including the row refresh.
                            accountBean.setUpdateTime(String.valueOf(accountLimit.getLong("updateTime")));
                            accountBean.setAvailable(accountLimit.optInt("available"));
                            accountBean.setFrozenAmount(accountLimit.optInt("frozenAmount"));
                            SharedPrefsHelper.getInstance().setCashAccount(accountBean);
                        }
                        // The rows are repainted whichever value pendingAction holds.
                        refreshAuthStatus();
                        if (pendingAction.equals("updatestatus")) {
                            refreshAuthStatus();
                        } else if (pendingAction.equals("nextstep")) {
                            CashAccountBean cashAccount = SharedPrefsHelper.getInstance().getCashAccount();
                            // Reset before navigating, so a later refresh from onResume only
                            // repaints and does not repeat the navigation.
                            pendingAction = "updatestatus";
                            if (cashAccount != null) {
                                // A difference means part of the limit is in use: amount 5000 with
                                // available 3000 comes here, while 5000 with 5000 goes to
                                // navigateByStatus.
                                if (cashAccount.getAmount() != cashAccount.getAvailable()) {
                                    //如果有未还订单
                                    if (bills.size() > 0) {
                                        showConfirmDialog("您还有未还的借款", "取消", "查看账单");
                                    } else {
                                        //转向提现页面
                                        Intent intent = new Intent(CreditLimitActivity.this, WithdrawalStateActivity.class);
                                        // The extra carries the full cached amount as a string,
                                        // e.g. 5000 becomes "5000".
                                        intent.putExtra("applyAccount", "" + cashAccount.getAmount());
                                        startActivity(intent);
                                    }
                                } else {
                                    navigateByStatus();
                                }
                            } else {
                                navigateByStatus();
                            }
                        }
                    } else {
                        // Any non-success code shows the server's msg text.
                        showToast(jo.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Picks the next screen from the overall status cached by fetchUserStatus. Status 0 leads to
     * whichever verification is still missing, 4 and 5 to the approved result, and -2, -3 and -4
     * to the rejected result. Any other value does nothing.
     */
    private void navigateByStatus() {
        UserStatusBean userStatusBean = SharedPrefsHelper.getInstance().getLoginUserStatus();
        switch (userStatusBean.getStatus()) {
            case 0://默认状态
                // Base info comes first: while its flag is 0 the user is sent to fill it in,
                // whatever the other flags hold.
                if (userStatusBean.getBigproveBase() == 0) {
                    startActivity(new Intent(CreditLimitActivity.this, PersonInfoActivity.class));
                } else {
                    // Only a flag of exactly 0 opens CreditAuthActivity; e.g. flags 2, 1, 2, -1
                    // contain no 0, so the wait toast is shown.
                    if (userStatusBean.getBigproveCommerce() == 0 || userStatusBean.getBigproveIdphoto() == 0
                            || userStatusBean.getBigproveMobile() == 0 || userStatusBean.getBigproveZmxy() == 0) {
                        startActivity(new Intent(CreditLimitActivity.this, CreditAuthActivity.class));
                    } else {
                        showToast("请等待资料验证和风控审核");
                    }
                }
                break;
            case 3://待审核
                showToast("请等待资料验证和风控审核");
                break;
            case 4://审核通过
                // Statuses 4 and 5 differ only in is_bind_card; both finish this activity so going
                // back does not return here.
                Intent intent = new Intent(CreditLimitActivity.this, AuthResultActivity.class);
                intent.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                intent.putExtra("is_bind_card", false);
                intent.putExtra("authResult", 1);
                startActivity(intent);
                finish();
                break;
            case 5://绑定银行卡
                Intent intent2 = new Intent(CreditLimitActivity.this, AuthResultActivity.class);
                intent2.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                intent2.putExtra("is_bind_card", true);
                intent2.putExtra("authResult", 1);
                startActivity(intent2);
                finish();
                break;
            // The three rejected statuses open the same result screen with authResult 3 and keep
            // this activity open.
            case -2://审核不通过
                Intent intentFailed = new Intent(CreditLimitActivity.this, AuthResultActivity.class);
                intentFailed.putExtra("authResult", 3);
                startActivity(intentFailed);
                break;
            case -3://审核不通过
                Intent authFailed = new Intent(CreditLimitActivity.this, AuthResultActivity.class);
                authFailed.putExtra("authResult", 3);
                startActivity(authFailed);
                break;
            case -4://审核不通过
                Intent failedIntent = new Intent(CreditLimitActivity.this, AuthResultActivity.class);
                failedIntent.putExtra("authResult", 3);
                startActivity(failedIntent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Uses the same "bill" endpoint as fetchUnpaidBills, but opens BillDetailsActivity for the
     * first entry without any status filter. An empty array opens nothing.
     */
    private void fetchLatestBill() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        new ApiClient().requestJson("bill", params, null, null, 0, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                hideLoading();
                JSONObject result;
                String jsonData = (String) list.get(0);
                try {
                    result = new JSONObject(jsonData);
                    if (Integer.valueOf(result.getString("code")) == BaseActivity.CODE_SUCCESS) {
                        // getJSONArray throws when data is missing; the catch below then swallows
                        // it, after hideLoading has already run.
                        JSONArray jsonArray = result.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i == 0) {
                                JSONObject json = jsonArray.optJSONObject(i);
                                BillBean billBean = BillBean.fromJson(json);
                                Intent intent = new Intent(CreditLimitActivity.this, BillDetailsActivity.class);
                                intent.putExtra("billBean", billBean);
                                startActivity(intent);
                            }
                        }
                    } else {
                        showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clearing first keeps stale bills from surviving a refresh, but it also leaves bills empty
     * until this response is parsed.
     */
    private void fetchUnpaidBills() {
        showLoading();
        bills.clear();
        HashMap<String, String> params = new HashMap<>();
        new ApiClient().requestJson("bill", params, null, null, 0, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                JSONObject result;
                String jsonData = (String) list.get(0);
                try {
                    result = new JSONObject(jsonData);
                    if (Integer.valueOf(result.getString("code")) == BaseActivity.CODE_SUCCESS) {
                        JSONArray jsonArray = result.optJSONArray("data");
                        // Only index 0 is examined, so bills holds at most one bill; a missing
                        // data array leaves it empty.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            if (i == 0) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // only bills with status 1, 2, 3 or 6 are kept
                                if (json.optInt("status") != 1 && json.optInt("status") != 2 && json.optInt("status") != 3 && json.getInt("status") != 6) {
                                    // A first bill with any other status is skipped, which leaves
                                    // bills empty.
                                    continue;
                                }
                                BillBean billBean = BillBean.fromJson(json);
                                bills.add(billBean);
                            }
                        }
                    } else {
                        showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success, loading is hidden only after parsing; a JSON error is caught first,
                // so this still runs.
                hideLoading();
            }
        });
    }
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_credit_limit);
        setTitle("信用额度");
        // Binding must come before initAuthItems, which stores the bound views.
        ButterKnife.bind(this);
        initAuthItems();
    }

    @Override
    protected void initData() {
        // Defaults to 5 units when the caller passes nothing, which submitApproval sends as "500".
        expectedAmount = getIntent().getIntExtra("expected_amount", 5);
        // With no cached account the label reads "0" and the button offers a limit raise.
        // Otherwise integer division drops the remainder, e.g. 150099 shows "1500".
        if (creditLimit == 0) {
            credit_limit_cash.setText("立即提额");
            tv_cash_account.setText("0");
        } else {
            tv_cash_account.setText("" + creditLimit / 100);
        }
    }

    @Override
    protected void initViews() {

    }
    /**
     * "updatestatus" makes a fetchUserStatus success only repaint the rows, while "nextstep" makes
     * it continue to the next screen. The button sets "nextstep", and fetchUserStatus resets it
     * once that step has run.
     */
    private String pendingAction = "updatestatus";
    /**
     * 客户端提交数据 初始化数据
     */
    public void submitApproval() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("apply_amount", (expectedAmount * 100) + "");
        // A success code chains into fetchUserStatus, which carries the current pendingAction
        // forward; any other code only shows msg.
        new ApiClient().requestJson("userApprove", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                JSONObject jo;
                hideLoading();
                String jsonData = (String) list.get(0);
                try {
                    jo = new JSONObject(jsonData);
                    int code = Integer.valueOf(jo.getString("code"));
                    if (code == BaseActivity.CODE_SUCCESS) {
                        fetchUserStatus();
                    } else {
                        showToast(jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The four rows other than base info need base info at status 2 first; otherwise they only
     * show a toast.
     */
    @OnClick({R.id.head_iv_back, R.id.credit_limit_cash,
            R.id.rl_mine_person_info, R.id.rl_mine_sesame_credit, R.id.rl_mine_e_certification, R.id.rl_mine_phone_num_confirm, R.id.rl_mine_card_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credit_limit_cash:
            	// Set before either request so that the resulting fetchUserStatus takes the
            	// "nextstep" branch.
            	pendingAction = "nextstep";
                UserStatusBean userStatusBean = SharedPrefsHelper.getInstance().getLoginUserStatus();
                // An approve value of 2 skips submitting and refreshes status directly; any other
                // value submits an approval first.
                int status = userStatusBean.getApprove();
                if (status == 2) {
                    fetchUserStatus();
                } else {
                    submitApproval();
                }
                break;

            case R.id.rl_mine_person_info:
                startActivity(new Intent(CreditLimitActivity.this, PersonInfoActivity.class));
                break;

            case R.id.rl_mine_sesame_credit:
                if (authItems.get(0).getStatus()!=2){
                    showToast("请先完成基本信息认证");
                    break;
                }
                startActivity(new Intent(CreditLimitActivity.this, SesameCreditH5Activity.class));
                break;

            case R.id.rl_mine_e_certification:
                if (authItems.get(0).getStatus()!=2){
                    showToast("请先完成基本信息认证");
                    break;
                }
                // The upper choice opens Taobao verification and the lower one JD; each dismisses
                // the popup before launching.
                authPopup = new TwoSelectPopup(this, "淘宝认证", "京东认证", new TwoSelectPopup.TwoSelectListener() {
                    @Override
                    public void onUp() {
                        authPopup.dismiss();
                        startActivity(new Intent(getActivity(), TaobaoAuthH5Activity.class));
                    }

                    @Override
                    public void onDown() {
                        authPopup.dismiss();
                        startActivity(new Intent(getActivity(), JDAuthActivity.class));
                    }
                });
                authPopup.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_mine_phone_num_confirm:
                if (authItems.get(0).getStatus()!=2){
                    showToast("请先完成基本信息认证");
                    break;
                }
                startActivity(new Intent(CreditLimitActivity.this, PhoneCreditH5Activity.class));
                break;

            case R.id.rl_mine_card_confirm:
                if (authItems.get(0).getStatus()!=2){
                    showToast("请先完成基本信息认证");
                    break;
                }
                startActivity(new Intent(CreditLimitActivity.this, IdCardVerificationActivity.class));
                break;
            case R.id.head_iv_back:
                finish();
                break;
            default:
                break;
        }
    }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Both requests start together and may finish in either order; the "nextstep" path reads
    	// whatever bills holds at that moment.
    	if (NetworkUtils.isNetworkAvailable(this)) {
    		fetchUserStatus();
    		fetchUnpaidBills();
    	} else {
    		showToast("网络开小差啦 请稍后再试");
    	}
    }
   
}

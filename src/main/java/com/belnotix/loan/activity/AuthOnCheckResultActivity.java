/*
 * Lets the user re-check an application that is under review and sends them to the next screen
 * based on the latest status. Tapping the result button calls fetchUserStatus, which requests
 * user/status and parses user_status into a bean. When present, it also parses loan_status and
 * account_limit into beans, and it saves each bean through SharedPrefsHelper. Only after those
 * saves does it call routeByAuthStatus, which reads the user status back from SharedPrefsHelper
 * and either shows a toast or starts another activity. The back icon in the header just closes the
 * screen.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.LoanStatusBean;
import com.belnotix.loan.model.UserStatusBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.LogUtil;
import com.belnotix.loan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请稍候状态
 */
public class AuthOnCheckResultActivity extends BaseActivity{
    /**
     * Holds the status parsed from the last successful response; routeByAuthStatus replaces it
     * with the copy read back from SharedPrefsHelper.
     */
    private UserStatusBean userStatus;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_auth_oncheck_result);
    }

    @Override
    protected void initData() {
        setTitle("申请审核中");
    }

    @Override
    protected void initViews() {}

    @OnClick({R.id.auth_result_btn, R.id.head_iv_back})
    public void onClick(View v) {
        // The result button sends a fresh status request on every tap, so repeated taps send
        // repeated requests; the header back icon closes this screen.
        switch (v.getId()){
            case R.id.auth_result_btn:
                fetchUserStatus();
                break;
            case R.id.head_iv_back:
                finish();
                break;
        }
    }

    /**
     * 获取用户状态
     */
    private void fetchUserStatus() {
        LogUtil.debug("点击了", "dianjile");

        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient api = new ApiClient();
        api.requestJson("user/status", params, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> result) {
                String resultStr = (String) result.get(0);
                try {
                    JSONObject jsonObj = new JSONObject(resultStr);
                    String statusCode = jsonObj.optString("code");
                    // Only a code equal to BaseActivity.CODE_SUCCESS is handled; any other code
                    // ends the callback with no message and no navigation.
                    if (Integer.valueOf(statusCode)==BaseActivity.CODE_SUCCESS){
                        JSONObject jsonData = jsonObj.optJSONObject("data");
                        JSONObject jsonUser = jsonData.optJSONObject("user_status");
                        userStatus = new UserStatusBean();
                        // optInt returns 0 for a missing key, so a response without status is
                        // routed as status 0.
                        userStatus.setStatus(jsonUser.optInt("status"));
                        userStatus.setUid(jsonUser.optInt("uid"));
                        userStatus.setUpdatedAt(jsonUser.optString("updated_at"));
                        userStatus.setCreatedAt(jsonUser.optString("created_at"));
                        userStatus.setBigproveMobile(jsonUser.optInt("bigprove_mobile"));
                        userStatus.setBigproveZmxy(jsonUser.optInt("bigprove_zmxy"));
                        userStatus.setBigproveIdphoto(jsonUser.optInt("bigprove_idphoto"));
                        userStatus.setBigproveBase(jsonUser.optInt("bigprove_base"));
                        userStatus.setBigproveCommerce(jsonUser.optInt("bigprove_commerce"));
                        // The user status is saved before the optional blocks below, because
                        // routeByAuthStatus reads it back from SharedPrefsHelper rather than using
                        // this bean directly.
                        SharedPrefsHelper.getInstance().setLoginUserStatus(userStatus);

                        JSONObject jsonLoanObj = jsonData.optJSONObject("loan_status");
                        // loan_status is optional; when it is absent, setLoginUserLoanStatus is
                        // not called.
                        if(jsonLoanObj != null){
                            LoanStatusBean loanUser = new LoanStatusBean();
                            loanUser.setUid(jsonLoanObj.optInt("uid"));
                            loanUser.setAccountId(jsonLoanObj.optInt("accountId"));
                            loanUser.setLoanCount(jsonLoanObj.optInt("loanCount"));
                            loanUser.setOverdueCount(jsonLoanObj.optInt("overdueCount"));
                            loanUser.setTotalAmount(jsonLoanObj.optInt("totalAmount"));
                            SharedPrefsHelper.getInstance().setLoginUserLoanStatus(loanUser);
                        }

                        JSONObject jsonAmountObj = jsonData.optJSONObject("account_limit");
                        // account_limit is optional too, and cases 4 and 5 in routeByAuthStatus
                        // pass whatever getCashAccount returns on to AuthResultActivity.
                        if (jsonAmountObj != null){
                            CashAccountBean cashAccount = new CashAccountBean();
                            cashAccount.setAmount(jsonAmountObj.optInt("amount"));
                            cashAccount.setAccountId(jsonAmountObj.optInt("accountId"));
                            cashAccount.setFrozenStatus(jsonAmountObj.optInt("frozenStatus"));
                            // updateTime is read as a long and stored as its decimal string, so
                            // 123456789012 becomes "123456789012", and a missing key gives "0".
                            cashAccount.setUpdateTime(String.valueOf(jsonAmountObj.optLong("updateTime")));
                            cashAccount.setAvailable(jsonAmountObj.optInt("available"));
                            cashAccount.setFrozenAmount(jsonAmountObj.optInt("frozenAmount"));

                            SharedPrefsHelper.getInstance().setCashAccount(cashAccount);
                        }
                        // Routing happens last, so every save above is done before the next screen
                        // reads the stored data.
                        routeByAuthStatus();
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

    private void routeByAuthStatus() {
        userStatus = SharedPrefsHelper.getInstance().getLoginUserStatus();
        // Status values not listed below fall to default and leave the user on this screen.
        switch (userStatus.getStatus()) {
            case 0:
                // Within status 0, bigproveBase decides the step: 1 shows a review toast, 2 opens
                // CreditAuthActivity, and any other value, including 0 from a missing key, opens
                // PersonInfoActivity.
                if (userStatus.getBigproveBase() == 1){
                    showToast("基本信息正在审核中...");
                }else if (userStatus.getBigproveBase() == 2){
                    startActivity(new Intent(AuthOnCheckResultActivity.this,CreditAuthActivity.class));
                }else{
                    startActivity(new Intent(AuthOnCheckResultActivity.this,PersonInfoActivity.class));
                }
                break;

            case -3:
                // Status -3 opens AuthResultActivity with authResult 3, whose initData shows the
                // failure layout and whose button returns to MainActivity.
                Intent intent = new Intent(AuthOnCheckResultActivity.this, AuthResultActivity.class);
                intent.putExtra("authResult",3);
                startActivity(intent);
                break;

            case 3: //等待审核
                showToast("请等待资料验证和风控审核");
                break;

            case -4:
                // Status -4 leads to the same failure screen as -3.
                Intent intent2 = new Intent(AuthOnCheckResultActivity.this, AuthResultActivity.class);
                intent2.putExtra("authResult",3);
                startActivity(intent2);
                break;

            case 4: //未绑定储蓄卡
                Intent intent3 = new Intent(AuthOnCheckResultActivity.this, AuthResultActivity.class);
                // Passing account_limit gives AuthResultActivity an amount to request loan/detail
                // with, but a stored amount below 100 becomes 0 there and skips that request.
                intent3.putExtra("account_limit",SharedPrefsHelper.getInstance().getCashAccount());
                intent3.putExtra("is_bind_card",false);
                intent3.putExtra("authResult",1);
                startActivity(intent3);
                break;

            case 5: //绑定银行卡成功
                Intent intent4 = new Intent(AuthOnCheckResultActivity.this, AuthResultActivity.class);
                intent4.putExtra("account_limit",SharedPrefsHelper.getInstance().getCashAccount());
                // Statuses 4 and 5 differ only in is_bind_card; both pass authResult 1, the
                // success layout.
                intent4.putExtra("is_bind_card",true);
                intent4.putExtra("authResult",1);
                startActivity(intent4);
                break;

            default:
                break;
        }
    }
}

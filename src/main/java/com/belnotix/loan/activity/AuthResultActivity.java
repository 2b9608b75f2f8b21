/*
 * Shows the outcome of a credit application and, on success, the cost of the loan on offer.
 * initData reads authResult to pick the success layout for 1 or 2 and the failure layout for 3,
 * with 3 as the default. When an account_limit extra is present, readExtras derives amount, and
 * loadLoanDetail asks loan/detail for the principal, interest and fees. It fills the text views
 * and keeps the result for the fee dialog. The main button then either checks the user's bank
 * cards to open withdrawal or card entry, or returns to MainActivity.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.activity.mine.AddSavingCardActivity;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.RateBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.DateFormats;
import com.belnotix.loan.views.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthResultActivity extends BaseActivity {

    /**
     * 认证结果：
     * 1、2 成功
     * 3 失败
     */
    private int authResult;

    /**
     * 临时金额
     */
    private int amount;
    /**
     * 借款费用详情
     */
    private RateBean loanDetail;
    /**
     * 账户信息
     */
    private CashAccountBean accountLimit;
    /**
     * 是否绑定银行卡
     */
    private boolean isBindCard = false;
    @BindView(R.id.auth_result_btn)
    Button mButton;
    @BindView(R.id.auth_success_layout)
    LinearLayout mSuccessLayout;
    @BindView(R.id.auth_fail_layout)
    RelativeLayout mFailLayout;
    @BindView(R.id.tv_amount_account)
    TextView tv_amount_account;//可到账金额
    @BindView(R.id.tv_amount_borrowed)
    TextView tv_amount_borrowed;//所借款金额
    @BindView(R.id.tv_repayment_amount_due)
    TextView tv_repayment_amount_due;//应还款金额
    @BindView(R.id.tv_comprehensive_income)
    TextView tv_comprehensive_income;//综合费用
    @BindView(R.id.tv_repayment_time)
    TextView tv_repayment_time;//还款时间
    @BindView(R.id.auth_fail_tv)
    TextView auth_fail_tv;
    @BindView(R.id.auth_success_price)
    TextView mSuccessPrice;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_auth_result);
        readExtras();
        // readExtras must run first because it sets amount. Without an account_limit extra,
        // amount stays 0 and no loan detail is requested.
        if (amount != 0) {//因为认证失败时不需要走借款详情得出来的临时金额是0
            loadLoanDetail();
        }
    }

    @Override
    protected void initData(){
        setTitle("申请完成");
        // A missing extra defaults to 3, the failure screen; values other than 1, 2 or 3 leave the
        // layouts and button text as the XML declares them.
        authResult=getIntent().getIntExtra("authResult",3);
        switch (authResult){
            case 1:
                mFailLayout.setVisibility(View.GONE);
                mSuccessLayout.setVisibility(View.VISIBLE);
                mButton.setText(getString(R.string.cash_now));
                break;
            case 2:
                mFailLayout.setVisibility(View.GONE);
                mSuccessLayout.setVisibility(View.VISIBLE);
                mButton.setText(getString(R.string.cash_now));
                break;
            case 3:
                mFailLayout.setVisibility(View.VISIBLE);
                mSuccessLayout.setVisibility(View.GONE);
                mButton.setText("我知道了");
                break;
        }
    }

    @Override
    protected void initViews(){
    }

    @OnClick({R.id.auth_result_btn, R.id.head_iv_back, R.id.iv_comprehensive_income})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_comprehensive_income:
                showIncomeDialog();
                break;
            case R.id.auth_result_btn:
                // The analytics event is recorded on every tap of the main button, before the
                // result value is checked, including on the failure screen.
                MobclickAgent.onEvent(AuthResultActivity.this,"A4_Immediate_withdrawal");
                // Results 1 and 2 both check bank cards first, result 3 goes back to MainActivity,
                // and any other value does nothing after the event.
                if (authResult == 1) {
                    checkBankCard();
                } else if (authResult == 2) {
                    checkBankCard();
                }
                if(authResult==3){
                    startActivity(new Intent(AuthResultActivity.this,MainActivity.class));
                }
                break;
            case R.id.head_iv_back:
                // finish only schedules this activity to close, so the startActivity after it
                // still opens MainActivity.
                finish();
                startActivity(new Intent(AuthResultActivity.this,MainActivity.class));
                break;
        }
    }

    /**
     * 获取从认证通知界面传过来的值
     */
    private void readExtras() {
        accountLimit = (CashAccountBean) getIntent().getSerializableExtra("account_limit");
        // Without the extra, isBindCard stays false and amount stays 0.
        if (accountLimit != null) {
            isBindCard = getIntent().getBooleanExtra("is_bind_card", false);
            // Integer division drops the remainder, so a stored amount of 150050 gives 1500, and
            // anything below 100 gives 0, which skips loan/detail.
            amount = accountLimit.getAmount() / 100;
        }
    }

    /**
     * 展示详情
     */

    private void showIncomeDialog() {
        // loanDetail stays null until loan/detail succeeds, so tapping the icon earlier, or when
        // amount is 0, hands null to setFeeDetail.
        new CommonDialog.ExpenseDialogBuilder(this).createView()
                .setFeeDetail(loanDetail).setListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm(CommonDialog dialog) {
                dialog.dismiss();
            }
        }).buildAndShow();
    }

    /**
     * 获取或试算借款详情
     */
    private void loadLoanDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        Log.d("amount", amount + "");
        // The amount goes out as a decimal string, for example "1500".
        params.put("amount", "" + amount);

        ApiClient api = new ApiClient();
        api.requestJson("loan/detail", params, null, null, 1, new RequestCallback() {
            @Override
            public void onSuccess(List<?> result) {
                String resultStr = (String) result.get(0);
                Log.d("解雇", resultStr.toString());
                try {
                    JSONObject jsonObj = new JSONObject(resultStr);
                    String statusCode = jsonObj.optString("code");
                    if (Integer.valueOf(statusCode) == BaseActivity.CODE_SUCCESS) {
                        JSONObject jsonData = jsonObj.optJSONObject("data");
                        loanDetail = new RateBean();
                        loanDetail.setPrincipal(jsonData.optInt("principal"));
                        loanDetail.setInterest(jsonData.optInt("interest"));
                        loanDetail.setFee(jsonData.optInt("fee"));
                        loanDetail.setTotalAmount(jsonData.optInt("totalAmount"));
                        loanDetail.setDunJaoFee(jsonData.optInt("dunJaoFee"));
                        loanDetail.setExceedDays(0);
                        // The original total fee is interest plus fee plus dunJaoFee, each 0 when
                        // missing, so 3000, 2000 and 500 give 5500.
                        loanDetail.setOriginalTotalFee(jsonData.optInt("interest") + jsonData.optInt("fee") + jsonData.optInt("dunJaoFee"));
                        loanDetail.setDueoutInterest(jsonData.optInt("interest"));
                        loanDetail.setDueoutFee(jsonData.optInt("fee"));
                        // Integer division here shows a whole number, so a principal of 150000
                        // shows "1500".
                        mSuccessPrice.setText(loanDetail.getPrincipal() / 100 + "");
                        tv_amount_borrowed.setText(loanDetail.getPrincipal() / 100 + "元");//借款金额
                        // These lines divide by 100f, so they print a float: principal 150000
                        // minus dunJaoFee 500 shows "1495.0元", and fees of 3000+2000+500 show
                        // "55.0元".
                        tv_amount_account.setText((loanDetail.getPrincipal() - loanDetail.getDunJaoFee()) / 100f + "元");//可到账金额
                        tv_comprehensive_income.setText((loanDetail.getInterest() + loanDetail.getFee() + loanDetail.getDunJaoFee()) / 100f + "元");//综合费用
                        tv_repayment_amount_due.setText((loanDetail.getTotalAmount()) / 100f + "元");//应还款金额
                        // The due date is the current time plus 1814400000 minus 604800000
                        // milliseconds, a net 1209600000 ms, which is 14 days.
                        tv_repayment_time.setText(DateFormats.formatChineseDate(System.currentTimeMillis()+1814400000l-604800000l));//还款时间

                    } else {
                        // getString throws JSONException when msg is missing, and the catch below
                        // only prints the stack trace.
                        showToast(jsonObj.getString("msg"));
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

    //查询用户银行卡信息
    private void checkBankCard() {
        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient api = new ApiClient();
        api.requestJson("bankCard", params, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> result) {
                try {
                    String resultStr = (String) result.get(0);
                    JSONObject jsonObj = new JSONObject(resultStr);
                    // getString and getJSONArray throw JSONException when code is missing or data
                    // is not an array; the catch then prints the trace and nothing opens.
                    String statusCode = jsonObj.getString("code");
                    if (Integer.valueOf(statusCode) == BaseActivity.CODE_SUCCESS) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        // One or more saved cards leads to WithdrawalsActivity and an empty array
                        // leads to AddSavingCardActivity; a non-success code opens neither.
                        if (jsonArray != null && jsonArray.length() >= 1) {
                            startActivity(new Intent(getActivity(), WithdrawalsActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), AddSavingCardActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                showToast("获取数据失败,请稍后重试");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

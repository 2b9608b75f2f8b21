/*
 * Shows the bound card and the cash amount, then takes a withdrawal through a bill request, an
 * external signing screen and the final submit. loadBankCard fills bankName and maskedBankName
 * from the card list; applyWithdrawBill stores businessOrderNo, junziNo and junziSignLink from the
 * bill; submitWithdraw reads businessOrderNo back and forwards maskedBankName to the status
 * screen. These fields are the only link between the asynchronous callbacks, so submitWithdraw
 * sends whatever order number the last bill left, or 0 if none has arrived.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.BankCardBean;
import com.belnotix.loan.model.WithdrawalsBillBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.DateFormats;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flow: confirm runs applyWithdrawBill, the signing page opens with request 1000, RESULT_OK triggers
 * submitWithdraw, and the status decides the next screen.
 */
public class WithdrawalsActivity extends BaseActivity {

    /*** 标题 */
    @BindView(R.id.head_title)
    TextView tv_head_title;
    /*** 银行名称 */
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    /*** 提现金额 */
    @BindView(R.id.tv_cash_withdrawal_amount)
    TextView tv_cash_withdrawal_amount;
    /*** 确认提现 */
    @BindView(R.id.btn_back)
    Button btn_back;

    /**
     * Plain bank name from the last card in the list; the displayed label uses maskedBankName.
     */
    private String bankName;
    /**
     * Bank name plus card tail, passed to WithdrawalStateActivity as transform_bank_name. It is
     * still null if the card list has not loaded, and in that case that screen fetches the cards
     * itself.
     */
    private String maskedBankName;
    /**
     * Signing data from the bill response, forwarded to the signing screen as junzi_no and
     * junzi_sign_link.
     */
    private String junziNo;
    private String junziSignLink;
    /**
     * Order number from the bill, sent with the withdraw request; 0 until a bill succeeds.
     */
    private int businessOrderNo;
    private Boolean firstLoad = true;

    /**
     * 申请借款账单，成功后进入签约页
     */
    private void applyWithdrawBill() {

        /** 借款账单申请 */
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // Both callbacks hide the loader, but a non-success code only shows the server msg and
        // does not open the signing screen.
        new ApiClient().requestJson("withdrawBill", params, null, null, 1, new RequestCallback() {
                @Override
                public void onFailure() {
                    hideLoading();
                }

                @Override
                public void onSuccess(List<?> data) {
                    try {
                        hideLoading();
                        String strIncome = (String) data.get(0);
                        JSONObject json = new JSONObject(strIncome.toString());
                        String statusCode = null;
                        statusCode = json.getString("code");
                        // code arrives as a string and is parsed to int; a non-numeric code throws
                        // NumberFormatException, which this catch does not cover.
                        int iCode  = Integer.valueOf(statusCode).intValue();
                        if (iCode == CODE_SUCCESS) {

                            WithdrawalsBillBean withdrawalsBillBean = new WithdrawalsBillBean();
                            JSONObject itemBeen = json.getJSONObject("data");

                            // getInt and getString throw JSONException if any of the three keys is
                            // absent; no screen opens then, and the fields assigned before the
                            // missing key keep their new values.
                            businessOrderNo = itemBeen.getInt("businessOrderNo");
                            junziNo = itemBeen.getString("junzi_no");
                            junziSignLink = itemBeen.getString("junzi_sign_link");
                            Intent intent = new Intent(WithdrawalsActivity.this, GentlemanSignH5Activity.class);
                            intent.putExtra("businessOrderNo", businessOrderNo);
                            intent.putExtra("junzi_no", junziNo);
                            intent.putExtra("junzi_sign_link", junziSignLink);
                            // onActivityResult matches request code 1000 to start submitWithdraw.
                            startActivityForResult(intent, 1000);
                        } else {
                            showToast(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

    }

    /**
     * 提交提现申请
     */
    private void submitWithdraw() {

        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // The order number goes out as a decimal string, e.g. 12345 becomes "12345".
        params.put("businessOrderNo", businessOrderNo+"");
        new ApiClient().requestJson("withdraw", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> data) {//请求成功
                try {
                    hideLoading();
                    String strCashWithdrawal = (String) data.get(0);
                    JSONObject json = new JSONObject(strCashWithdrawal.toString());
                    // The opt getters turn a missing code into an empty string, which
                    // Integer.valueOf rejects with NumberFormatException.
                    String msgCode = json.optString("code");
                    int mCode = Integer.valueOf(msgCode).intValue();
                    if (mCode == CODE_SUCCESS) {

                        JSONObject withdrawData = json.optJSONObject("data");
                        // status is read as a string and parsed; values other than 1 to 4 fall
                        // through with no action.
                        switch (Integer.valueOf(withdrawData.optString("status")).intValue()) {

                            // Statuses 1 and 2 open WithdrawalStateActivity with the same extras;
                            // that screen reads applyAccount as the amount and transform_bank_name
                            // as the label.
                            case 1:
                                Intent intent = new Intent(WithdrawalsActivity.this, WithdrawalStateActivity.class);
                                intent.putExtra("withdrawRecordId", withdrawData.optString("withdrawRecordId"));
                                intent.putExtra("accountId", withdrawData.optString("accountId"));
                                intent.putExtra("applyTime", withdrawData.optString("applyTime"));
                                intent.putExtra("applyAccount", withdrawData.optString("applyAccount"));
                                intent.putExtra("finishDate", withdrawData.optString("finishDate"));
                                intent.putExtra("status", withdrawData.optString("status"));
                                intent.putExtra("remark", withdrawData.optString("remark"));
                                intent.putExtra("transform_bank_name",maskedBankName);
                                startActivity(intent);
                                break;

                            case 2:
                                Intent intent2 = new Intent(WithdrawalsActivity.this, WithdrawalStateActivity.class);
                                intent2.putExtra("withdrawRecordId", withdrawData.optString("withdrawRecordId"));
                                intent2.putExtra("accountId", withdrawData.optString("accountId"));
                                intent2.putExtra("applyTime", withdrawData.optString("applyTime"));
                                intent2.putExtra("applyAccount", withdrawData.optString("applyAccount"));
                                intent2.putExtra("finishDate", withdrawData.optString("finishDate"));
                                intent2.putExtra("status", withdrawData.optString("status"));
                                intent2.putExtra("remark", withdrawData.optString("remark"));
                                intent2.putExtra("transform_bank_name", maskedBankName);
                                startActivity(intent2);
                                break;

                            // Status 3 returns to MainActivity without showing the status screen.
                            case 3:
                                startActivity(new Intent(WithdrawalsActivity.this, MainActivity.class));
                                break;

                            case 4:
                                showToast(json.getString("msg"));
                                break;
                        }

                    } else if (mCode == CODE_SERVER_ERROR) {
                        // Only CODE_SERVER_ERROR shows the message; any other failing code leaves
                        // the screen silent apart from hiding the loader.
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取银行卡
     */
    private void loadBankCard() {
        HashMap<String, String> params = new HashMap<>();
        // On failure the card label and the amount stay untouched, since onFailure is empty.
        new ApiClient().requestJson("bankCard", params, null, null, 0, new RequestCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(List<?> data) {//请求成功
                    try {
                        String bankCardList = (String) data.get(0);
                        String rCode = null;
                        JSONObject bankData = new JSONObject(bankCardList);
                        rCode = bankData.getString("code");
                        int rsCode = Integer.valueOf(rCode).intValue();
                        if (rsCode == CODE_SUCCESS) {

                            JSONArray array = bankData.getJSONArray("data");
                            // Each card overwrites bankName and maskedBankName, so the last card
                            // in the array is the one shown and later forwarded.
                            for (int i = 0; i < array.length(); i++) {

                                BankCardBean bankCardBean = new BankCardBean();
                                JSONObject jb = array.getJSONObject(i);

                                bankCardBean.setAccountId(jb.getInt("accountId"));
                                bankCardBean.setUserId(jb.getInt("userId"));
                                bankCardBean.setUserRealName(jb.getString("userRealName"));
                                bankCardBean.setPhone(jb.getString("phone"));
                                bankCardBean.setBankCardNum(jb.getString("bankCardNum"));
                                bankCardBean.setBankName(jb.getString("bankName"));
                                bankCardBean.setAttestationStatus(jb.getInt("attestationStatusStatus"));
                                bankCardBean.setAttestationTime(DateFormats.formatDate(jb.getLong("attestationTime")));
                                bankCardBean.setCreateTime(DateFormats.formatDate(jb.getLong("createTime")));

                                bankName = bankCardBean.getBankName();
                                String cardNum = bankCardBean.getBankCardNum();
                                // The card number must contain at least five space-separated
                                // groups, and the fifth is the tail, e.g. "1234 5678 9012 3456
                                // 789" gives bankName(尾号789). Fewer groups throw
                                // ArrayIndexOutOfBoundsException, which is outside the
                                // JSONException catch.
                                String[] strArray = cardNum.split(" ");
                                maskedBankName = bankName + "(尾号" + strArray[4] + ")";
                                tv_bank_name.setText(maskedBankName);
                                // The amount comes from the locally stored cash account, not from
                                // this response, and is divided by 100 for display.
                                tv_cash_withdrawal_amount.setText((SharedPrefsHelper.getInstance().getCashAccount().getAmount() / 100) + "元");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_bankcard_withdrawals);
    }

    @Override
    protected void initData() {
        // The title is set before loadBankCard starts; the card label and the amount fill in when
        // the response arrives.
        tv_head_title.setText("借款绑卡");
        loadBankCard();
    }

    @Override
    protected void initViews() {

    }

    /**
     * 页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed signing returns without submitting; requestCode 1000 is the only
        // one handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    submitWithdraw();
                    break;
            }
        }
    }



    // 点击事件
    @OnClick({R.id.head_iv_back, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // 确认提现
            case R.id.btn_back:
                // The analytics event is sent before the bill request, on every tap the debouncing
                // listener lets through.
                MobclickAgent.onEvent(WithdrawalsActivity.this, "A5_Confirmation_withdrawal");
                applyWithdrawBill();
                break;
            // 头部返回按钮
            case R.id.head_iv_back:
                finish();
                break;
        }

    }
}

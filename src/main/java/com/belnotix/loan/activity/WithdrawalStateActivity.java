/*
 * Shows the result of a withdrawal: the bank card label, the applied amount and the amount after a
 * 5% cut, plus routes back to the main screen and to callService. setLayout binds the views and
 * then reads the intent extras; it uses the card label passed in or, when none came, fetches the
 * card list. initData then turns the amount strings into 元 text from the fields readExtras filled.
 * The network path writes only tv_bank_name, so it does not touch what initData sets.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.BankCardBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.DateFormats;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现状态页
 */
public class WithdrawalStateActivity extends BaseActivity {

    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.tv_cash_withdrawal_amount)
    TextView tv_cash_withdrawal_amount;
    @BindView(R.id.tv_arrival_amount)
    TextView tv_arrival_amount;
    @BindView(R.id.rl_call_phone)
    RelativeLayout rl_call_phone;



    /**
     * Amount string in the smallest unit as passed in the intent; initData divides it by 100.
     */
    private String withdrawAmount;
    /**
     * Read from the same applyAccount extra as withdrawAmount, so both amounts start from one
     * value.
     */
    private String arrivalBaseAmount;
    /**
     * Holds either the label passed in or the label that loadBankCard builds.
     */
    private String bankName;

    /**
     * 本地初始化
     */
    private void readExtras() {
        Intent intent = this.getIntent();
        withdrawAmount = intent.getStringExtra("applyAccount");
        arrivalBaseAmount = intent.getStringExtra("applyAccount");
        // WithdrawalsActivity passes its maskedBankName here; null means that screen had no label
        // yet, so the card list is fetched instead.
        bankName = intent.getStringExtra("transform_bank_name");
        if (bankName == null) {//未传入银行名称时从接口获取
            loadBankCard();
        } else {
            tv_bank_name.setText(bankName);
        }
    }

    /**
     * 已绑定的银行卡
     */
    private void loadBankCard() {
        HashMap<String, String> params = new HashMap<String, String>();
        // If the request fails, tv_bank_name stays unchanged, since onFailure does nothing.
        new ApiClient().requestJson("bankCard", params,null,null, 0, new RequestCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(List<?> data) {//请求成功

                    try {

                        // The first list element holds the raw JSON text; its code field is a
                        // string that is parsed to int before it is compared with CODE_SUCCESS.
                        String cashBankList = (String) data.get(0);
                        String msgCode = null;
                        JSONObject cashBankData = new JSONObject(cashBankList);
                        msgCode = cashBankData.getString("code");
                        int mCode = Integer.valueOf(msgCode).intValue();
                        if (mCode == CODE_SUCCESS) {

                            JSONArray array = cashBankData.getJSONArray("data");
                            // Each card overwrites bankName and the label, so with several cards
                            // the last one in the array is shown.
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

                                String strName = bankCardBean.getBankName();
                                String cardNum = bankCardBean.getBankCardNum();
                                // The card number must split on spaces into at least five pieces,
                                // and the fifth becomes the tail, e.g. "1234 5678 9012 3456 789"
                                // shows bankName(尾号789). Fewer pieces throw
                                // ArrayIndexOutOfBoundsException, which the JSONException catch
                                // does not handle.
                                String[] strArray = cardNum.split(" ");
                                bankName = strName + "(尾号" + strArray[4] + ")";
                                tv_bank_name.setText(bankName);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }


    /**
     * Views are bound here before readExtras, because readExtras may set tv_bank_name straight
     * away.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_withdrawal_state);
        setTitle("提现状态");
        ButterKnife.bind(this);
        readExtras();

    }

    @Override
    protected void initData() {
        // Needs withdrawAmount from readExtras; a missing "applyAccount" extra makes
        // Float.valueOf throw. Shows the value divided by 100, e.g. "50000" shows 500.0元.
        tv_cash_withdrawal_amount.setText((Float.valueOf(withdrawAmount).floatValue()) / 100 + "元");
        // The arrival amount is 95% of the same value over 100 in double arithmetic, e.g. "50000"
        // shows 475.0元.
        tv_arrival_amount.setText((Float.valueOf(arrivalBaseAmount).floatValue()) * 0.95 / 100 + "元");

    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.head_iv_back, R.id.rl_call_phone, R.id.btn_achieve})
    public void onClick(View view) {
        switch (view.getId()) {
            //标题返回
            case R.id.head_iv_back:
                // Starts MainActivity without finishing this activity.
                startActivity(new Intent(this, MainActivity.class));
                break;
            //客服热线
            case R.id.rl_call_phone:
                callService();
                break;

            /*** 确认 */
            case R.id.btn_achieve:
                MobclickAgent.onEvent(WithdrawalStateActivity.this, "A6_loan_complete");
                startActivity(new Intent(this, MainActivity.class));
                break;

        }
    }

}

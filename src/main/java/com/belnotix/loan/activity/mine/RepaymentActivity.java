/*
 * Confirms and submits one repayment prepared by BillDetailsActivity. initData reads the repayment
 * bean, bill and card label from the intent and shows the amount. The confirm button posts
 * repaymentBillId to repayment/repay, and the reply's status picks the next screen. Statuses 4 and
 * 7 reopen BillDetailsActivity with the bill's status set to 2 or 8 and flag "success"; 3 and 8
 * open RepaymentFailureActivity with that code. A non-success code opens it with 0, and the other
 * listed statuses only show the reply's msg.
 */
package com.belnotix.loan.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.model.RepaymentBillBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentActivity extends BaseActivity {
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.tv_bankcard_sort)
    TextView tv_bankcard_sort;
    @BindView(R.id.tv_period_repay)
    TextView tv_period_repay;
    @BindView(R.id.tv_period_overplus_repay)
    TextView tv_period_overplus_repay;
    @BindView(R.id.btn_sure_repayment)
    Button btn_sure_repayment;

    private RepaymentBillBean repaymentBean;//还款账单实体
    private String bankName;//到账的银行卡名称
    /**
     * Taken from repaymentBean in readExtras and sent as the only parameter of repayment/repay.
     */
    private int repaymentBillId;
    /**
     * Passed back to BillDetailsActivity with only its status changed by submitRepayment.
     */
    private BillBean bill;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_repayment);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        head_title.setText("立即还款");
        // readExtras dereferences the repaymentBean extra, so this screen must be opened with it.
        readExtras();
    }

    @OnClick({R.id.btn_sure_repayment, R.id.head_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure_repayment:
                submitRepayment();
                break;
            case R.id.head_iv_back:
                finish();
                break;
        }
    }

    /**
     * 初始化页面,所有值均从intent中取
     */
    private void readExtras() {
        // Keys match those BillDetailsActivity.requestRepayment puts.
        repaymentBean = (RepaymentBillBean) getIntent().getSerializableExtra("repaymentBean");
        bill = (BillBean) getIntent().getSerializableExtra("billBean");
        repaymentBillId = repaymentBean.getRepaymentBillId();
        bankName = getIntent().getStringExtra("bankname");
        tv_bankcard_sort.setText(bankName);
        // Both amount fields show the same value; 12345 displays as 123.45元 through float
        // division.
        tv_period_overplus_repay.setText(repaymentBean.getRepaymentAmount() / 100f + "元");
        tv_period_repay.setText(repaymentBean.getRepaymentAmount() / 100f + "元");
    }

    /**
     * 提交还款信息
     */
    private void submitRepayment() {
        // The loading indicator and disabled button last until onSuccess or onFailure, each of
        // which undoes them first.
        showLoading();
        btn_sure_repayment.setClickable(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("repaymentBillId", repaymentBillId + "");
        new ApiClient().requestJson("repayment/repay", params, null, null, 1, new RequestCallback() {
            @Override
            public void onSuccess(List<?> result) {
                hideLoading();
                String content = (String) result.get(0);
                btn_sure_repayment.setClickable(true);
                try {
                    JSONObject json = new JSONObject(content);
                    // Only a success code reaches the status switch; a status outside 1 to 8
                    // matches no case and nothing happens.
                    if (Integer.valueOf(json.getString("code")) == CODE_SUCCESS) {
                        JSONObject data = json.getJSONObject("data");
                        int status = data.getInt("status");
                        switch (status) {
                            case 1:
                                showToast(data.optString("msg"));
                                break;
                            case 2:
                                showToast(data.optString("msg"));
                                break;
                            case 3:
                                showToast(data.optString("msg"));
                                // Statuses 3 and 8 pass their own code to the failure screen,
                                // which shows the balance message for both.
                                startActivity(new Intent(RepaymentActivity.this, RepaymentFailureActivity
                                        .class).putExtra("error_code", 3));
                                finish();
                                break;
                            case 4:
                                // Bill status 2 displays as repayment in progress in
                                // BillDetailsActivity, and flag "success" makes its back icon go
                                // to MainActivity.
                                repaymentBean.setStatus(status);
                                bill.setStatus(2);
                                Intent intent = new Intent(RepaymentActivity.this, BillDetailsActivity.class);
                                intent.putExtra("billBean", bill);
                                intent.putExtra("flag", "success");
                                startActivity(intent);
                                finish();
                                break;
                            case 5:
                                showToast(data.optString("msg"));
                                break;
                            case 6:
                                showToast(data.optString("msg"));
                                break;
                            case 7:
                                repaymentBean.setStatus(status);
                                // Bill status 8 displays as repaid, with totals chosen by the days
                                // sign.
                                bill.setStatus(8);
                                Intent intent1 = new Intent(RepaymentActivity.this, BillDetailsActivity.class);
                                intent1.putExtra("billBean", bill);
                                intent1.putExtra("flag", "success");
                                startActivity(intent1);
                                finish();
                                break;
                            case 8:
                                showToast(data.optString("msg"));
                                startActivity(new Intent(RepaymentActivity.this, RepaymentFailureActivity
                                        .class).putExtra("error_code", 8));
                                finish();
                                break;
                        }

                    } else {
                        // error_code 0 selects the failure screen's generic retry message; the
                        // server's msg is toasted as well.
                        startActivity(new Intent(RepaymentActivity.this, RepaymentFailureActivity.class).putExtra
                                ("error_code", 0));
                        finish();
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints the trace; the button was already re-enabled
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                btn_sure_repayment.setClickable(true);
            }
        });
    }
}

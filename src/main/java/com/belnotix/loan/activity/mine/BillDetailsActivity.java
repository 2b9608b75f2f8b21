/*
 * Shows one bill passed in the intent and starts its repayment. The bill's status and the sign of
 * its days field decide which amounts, labels, hint rows and repay button appear. setLayout reads
 * the bill, requests the bank cards and fills the two principal-based amounts. initData fills the
 * status-dependent views from the same bill, and onResume fetches the loan breakdown into
 * loanDetail for the fee dialog. Tapping repay posts the bill id, turns the reply into a
 * RepaymentBillBean and opens RepaymentActivity with that bean, the bill and the card label.
 */
package com.belnotix.loan.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.MainActivity;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.BankCardBean;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.model.RateBean;
import com.belnotix.loan.model.RepaymentBillBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.DateFormats;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.views.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_comprehensive_income)
    ImageView iv_comprehensive_income;
    @BindView(R.id.tv_comprehensive_income)
    TextView tv_comprehensive_income;
    @BindView(R.id.tv_entry_amount)
    TextView tv_entry_amount;
    @BindView(R.id.tv_arrival_amount)
    TextView tv_arrival_amount;
    @BindView(R.id.btn_immediate_repayment)
    Button btn_immediate_repayment;
    @BindView(R.id.head_title)
    TextView tv_head_title;
    @BindView(R.id.tv_payment_title)
    TextView tv_payment_title;
    @BindView(R.id.tv_should_pay_amount_str)
    TextView tv_should_pay_amount_str;
    @BindView(R.id.tv_cash_withdrawal_card)
    TextView tv_cash_withdrawal_card;
    @BindView(R.id.bill_detail_hint_layout1)
    RelativeLayout mHintLayout1;
    @BindView(R.id.bill_detail_hint_layout2)
    RelativeLayout mHintLayout2;
    @BindView(R.id.tv_should_pay_date)
    TextView tv_should_pay_date;
    @BindView(R.id.tv_need_total_repay_money)
    TextView tv_need_total_repay_money;
    @BindView(R.id.tv_should_pay_amount)
    TextView tv_should_pay_amount;
    /**
     * Read from the "billBean" extra in setLayout; showAmounts, initData, loadLoanDetail and
     * requestRepayment all dereference it, so it must be set before any of them runs.
     */
    private BillBean bill;
    /**
     * Stays "other" unless the intent carries a "flag" extra; RepaymentActivity sends "success"
     * after a payment, which makes the back icon start MainActivity before finishing.
     */
    private String flag = "other";
    /**
     * Rebuilt on each successful loan/detail reply and null until the first one arrives; the fee
     * dialog receives whatever it holds at tap time.
     */
    private RateBean loanDetail;
    /**
     * Principal copied from the bill in hundredths of a yuan; loadLoanDetail sends it divided by
     * 100.
     */
    private int amount;
    /**
     * Set from the last card in the bankCard reply; cardLabel travels to RepaymentActivity as
     * "bankname" and stays null if no card was parsed.
     */
    private String cardName, cardLabel;
    /**
     * Copied from the bill in showAmounts and sent as the billId parameter of repaymentBill.
     */
    private int billId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_bill_details_overdue);
        ButterKnife.bind(this);

        // A "billBean" extra is required: the lines below and initData use it without a null
        // check.
        bill = (BillBean) getIntent().getSerializableExtra("billBean");
        // Keep the default "other" unless the caller passed a flag.
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
        }
        amount = bill.getDueOutPricipal();
        loadBankCard();
        showAmounts();

    }

    /**
     * Fills the two amounts that depend only on the principal, the same for every status, and
     * captures billId for requestRepayment.
     */
    private void showAmounts() {
        billId = bill.getBillId();
        //最终到账和客户实际到账

        tv_arrival_amount.setText(bill.getDueOutPricipal() * 0.95 / 100 + "元");
        // The line above multiplies by 0.95 in double arithmetic (10000 gives 95.0元), while this
        // one uses int division, dropping the remainder (12345 gives 123元).
        tv_entry_amount.setText(bill.getDueOutPricipal() / 100 + "元");
    }

    /**
     * Opens the expense dialog with the current loanDetail; confirming only dismisses it.
     */
    private void showLoanDetailDialog() {
        new CommonDialog.ExpenseDialogBuilder(this).createView().setFeeDetail(loanDetail).setListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm(CommonDialog dia) {
                dia.dismiss();
            }
        }).buildAndShow();
    }

    /**
     * Opens the charges dialog, shared by both hint rows; confirming only dismisses it.
     */
    private void showHintDialog() {
        new CommonDialog.ChargesDialogBuilder(this).createView().setListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm(CommonDialog dia) {
                dia.dismiss();
            }
        }).buildAndShow();
    }

    @Override
    protected void initViews() {

    }

    /**
     * Statuses 1, 3 and 6 show the amount due with the repay button; 2, 7 and 8 show the amount
     * paid without it. Any other status leaves everything but the title as inflated.
     */
    @Override
    protected void initData() {
        tv_head_title.setText("账单明细");

        // Statuses 1, 2 and 8 choose their fee and totals by the sign of getExceeDays (positive
        // advance, negative overdue, zero original); 3 and 6 always use the overdue values and 7
        // the advance values.
        switch (bill.getStatus()) {
            // Due and unpaid: hint row 2 is shown instead of row 1.
            case 1:
                tv_payment_title.setText("待还金额");
                btn_immediate_repayment.setVisibility(View.VISIBLE);
                tv_should_pay_amount_str.setText("应还金额:");
                mHintLayout1.setVisibility(View.GONE);
                mHintLayout2.setVisibility(View.VISIBLE);
                // The end time goes through Long.valueOf before formatting; every listed status
                // writes this date line.
                tv_should_pay_date.setText(DateFormats.formatDate(Long.valueOf(bill.getBillEndTime())) + "日");
                //重点是这个值！
                if (bill.getExceeDays() > 0) {
                    //提示提前了
                    tv_comprehensive_income.setText(bill.getAdvanceTotalFee() / 100f + "元");
                    // The same total is shown twice, bare here and with 元 below, both by float
                    // division, so 12345 displays as 123.45.
                    tv_need_total_repay_money.setText(bill.getAdvanceTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getAdvanceTotal()) / 100 + "元");

                } else if (bill.getExceeDays() < 0) {
                    //依然有滞纳金
                    tv_comprehensive_income.setText(bill.getOverDueTotalFee() / 100f + "元");
                    // The overdue fee and total here match what statuses 3 and 6 show
                    // unconditionally.
                    tv_need_total_repay_money.setText(bill.getOverDueTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getOverDueTotal()) / 100 + "元");

                } else if (bill.getExceeDays() == 0) {
                    //准时还的
                    tv_comprehensive_income.setText(bill.getOriginalTotalFee() / 100f + "元");
                    tv_need_total_repay_money.setText(bill.getOriginalDueOutTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getOriginalDueOutTotal()) / 100 + "元");
                }
                break;
            // The status RepaymentActivity gives the bill after a payment reply of 4; no repay
            // button and neither hint row.
            case 2:
                //还款中
                tv_payment_title.setText("还款中");
                mHintLayout1.setVisibility(View.GONE);
                mHintLayout2.setVisibility(View.GONE);
                btn_immediate_repayment.setVisibility(View.GONE);
                tv_should_pay_amount_str.setText("已还款:");
                tv_should_pay_date.setText(DateFormats.formatDate(Long.valueOf(bill.getBillEndTime())) + "日");

                tv_need_total_repay_money.setText(bill.getOriginalDueOutTotal() / 100f + "");
                tv_should_pay_amount.setText(Float.valueOf(bill.getOriginalDueOutTotal()) / 100 + "元");

                if (bill.getExceeDays() > 0) {
                    //提示提前了
                    tv_comprehensive_income.setText(bill.getAdvanceTotalFee() / 100f + "元");
                    tv_need_total_repay_money.setText(bill.getAdvanceTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getAdvanceTotal()) / 100 + "元");

                } else if (bill.getExceeDays() < 0) {
                    //依然有滞纳金
                    tv_comprehensive_income.setText(bill.getOverDueTotalFee() / 100f + "元");
                    tv_need_total_repay_money.setText(bill.getOverDueTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getOverDueTotal()) / 100 + "元");

                } else if (bill.getExceeDays() == 0) {
                    //准时还的
                    tv_comprehensive_income.setText(bill.getOriginalTotalFee() / 100f + "元");
                    tv_need_total_repay_money.setText(bill.getOriginalDueOutTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getOriginalDueOutTotal()) / 100 + "元");
                }
                break;
            // Statuses 3 and 6 are handled identically: overdue fee and total whatever the days
            // sign, with hint row 1 shown.
            case 3:
                tv_payment_title.setText("待还金额");
                btn_immediate_repayment.setVisibility(View.VISIBLE);
                tv_should_pay_amount_str.setText("应还金额:");
                mHintLayout1.setVisibility(View.VISIBLE);
                mHintLayout2.setVisibility(View.GONE);
                tv_comprehensive_income.setText(bill.getOverDueTotalFee() / 100f + "元");
                tv_should_pay_date.setText(DateFormats.formatDate(Long.valueOf(bill.getBillEndTime())) + "日");

                tv_need_total_repay_money.setText(bill.getOverDueTotal() / 100f + "");
                tv_should_pay_amount.setText(Float.valueOf(bill.getOverDueTotal()) / 100 + "元");

                break;
            case 6:
                tv_payment_title.setText("待还金额");
                btn_immediate_repayment.setVisibility(View.VISIBLE);
                tv_should_pay_amount_str.setText("应还金额:");
                mHintLayout1.setVisibility(View.VISIBLE);
                mHintLayout2.setVisibility(View.GONE);


                tv_comprehensive_income.setText(bill.getOverDueTotalFee() / 100f + "元");
                tv_should_pay_date.setText(DateFormats.formatDate(Long.valueOf(bill.getBillEndTime())) + "日");

                tv_need_total_repay_money.setText(bill.getOverDueTotal() / 100f + "");
                tv_should_pay_amount.setText(Float.valueOf(bill.getOverDueTotal()) / 100 + "元");

                break;
            // Paid, with the advance fee and total shown whatever the days sign.
            case 7:
                //已还款
                tv_payment_title.setText("已还款");
                mHintLayout1.setVisibility(View.GONE);
                mHintLayout2.setVisibility(View.GONE);
                btn_immediate_repayment.setVisibility(View.GONE);
                tv_should_pay_amount_str.setText("已还款:");
                tv_comprehensive_income.setText(bill.getAdvanceTotalFee() / 100f + "元");
                tv_should_pay_date.setText(DateFormats.formatDate(Long.valueOf(bill.getBillEndTime())) + "日");

                tv_need_total_repay_money.setText(bill.getAdvanceTotal() / 100f + "");
                tv_should_pay_amount.setText(Float.valueOf(bill.getAdvanceTotal()) / 100 + "元");


                break;
            // The status RepaymentActivity gives the bill after a payment reply of 7; amounts
            // follow the same days-sign choice as statuses 1 and 2.
            case 8:
                //已还款
                tv_payment_title.setText("已还款");
                mHintLayout1.setVisibility(View.GONE);
                mHintLayout2.setVisibility(View.GONE);
                btn_immediate_repayment.setVisibility(View.GONE);
                tv_should_pay_amount_str.setText("已还款:");
                tv_should_pay_date.setText(DateFormats.formatDate(Long.valueOf(bill.getBillEndTime())) + "日");

                tv_need_total_repay_money.setText(bill.getOriginalDueOutTotal() / 100f + "");
                tv_should_pay_amount.setText(Float.valueOf(bill.getOriginalDueOutTotal()) / 100 + "元");

                if (bill.getExceeDays() > 0) {
                    //提示提前了
                    tv_comprehensive_income.setText(bill.getAdvanceTotalFee() / 100f + "元");
                    tv_need_total_repay_money.setText(bill.getAdvanceTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getAdvanceTotal()) / 100 + "元");

                } else if (bill.getExceeDays() < 0) {
                    //依然有滞纳金
                    tv_comprehensive_income.setText(bill.getOverDueTotalFee() / 100f + "元");
                    tv_need_total_repay_money.setText(bill.getOverDueTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getOverDueTotal()) / 100 + "元");

                } else if (bill.getExceeDays() == 0) {
                    //准时还的
                    tv_comprehensive_income.setText(bill.getOriginalTotalFee() / 100f + "元");
                    tv_need_total_repay_money.setText(bill.getOriginalDueOutTotal() / 100f + "");
                    tv_should_pay_amount.setText(Float.valueOf(bill.getOriginalDueOutTotal()) / 100 + "元");
                }

                break;
            // Unlisted statuses leave the views as the layout defines them, apart from the title
            // set above.
            default:
                break;
        }
    }

    /**
     * The fee icon opens the loan-detail dialog, both hint rows open the charges dialog, and the
     * back icon depends on flag.
     */
    @OnClick({R.id.iv_comprehensive_income, R.id.bill_detail_hint_layout1, R.id.bill_detail_hint_layout2,
            R.id.btn_immediate_repayment, R.id.head_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_iv_back:
                // After a successful payment, MainActivity is started before leaving; any other
                // flag just finishes this screen.
                if (flag.equals("success")) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.iv_comprehensive_income:
                showLoanDetailDialog();
                break;
            case R.id.bill_detail_hint_layout1:
                showHintDialog();
                break;
            case R.id.bill_detail_hint_layout2:
                showHintDialog();
                break;
            case R.id.btn_immediate_repayment:
                // Logs the event to Umeng analytics before sending the request.
                MobclickAgent.onEvent(this, "B2_Immediate_repayment");
                requestRepayment();
                break;
        }
    }

    /**
     * Runs on every resume, so the breakdown is fetched again each time the screen returns to the
     * front; without a network it only shows a toast and keeps the previous loanDetail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadLoanDetail();
        } else {
            showToast("网络开小差啦 请稍后再试");
        }
    }

    /**
     * Posts the bill id to repaymentBill; a success code opens RepaymentActivity with the bean
     * built from the reply's data object, while any other code shows the server's msg.
     */
    private void requestRepayment() {
        // Blocks repeat taps until the reply or failure callback re-enables it.
        btn_immediate_repayment.setClickable(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("billId", billId + "");
        new ApiClient().requestJson("repaymentBill", params, null, null, 1, new RequestCallback() {
            @Override
            public void onSuccess(List<?> result) {
                String content = (String) result.get(0);

                // Re-enabled before parsing, so a malformed reply still leaves the button usable.
                btn_immediate_repayment.setClickable(true);

                try {
                    JSONObject json = new JSONObject(content);
                    // The code arrives as a string and is compared to CODE_SUCCESS as an integer.
                    if (Integer.valueOf(json.getString("code")) == CODE_SUCCESS) {
                        JSONObject data = json.getJSONObject("data");
                        RepaymentBillBean bean = new RepaymentBillBean();
                        // Each field uses getInt or getLong, so a missing key throws
                        // JSONException, which skips navigation and only prints the trace.
                        bean.setRepaymentBillId(data.getInt("repaymentBillId"));
                        bean.setAccountId(data.getInt("accountId"));
                        bean.setBillId(data.getInt("billId"));
                        bean.setRepaymentAmount(data.getInt("repaymentAmount"));
                        bean.setStatus(data.getInt("status"));
                        // createTime is read as a long and stored as its decimal string.
                        bean.setCreateTime(String.valueOf(data.getLong("createTime")));
                        bean.setType(data.getInt("type"));
                        bean.setPrincipal(data.getInt("principal"));
                        bean.setInterest(data.getInt("interest"));
                        bean.setFee(data.getInt("fee"));
                        bean.setOverdueDay(data.getInt("overdueDay"));
                        bean.setOverdueInterest(data.getInt("overdueInterest"));
                        bean.setOverdueFeeRate(data.getInt("overdueFeeRate"));
                        bean.setOverdueServiceFee(data.getInt("overdueServiceFee"));

                        // These extras keys must match what RepaymentActivity.readExtras reads:
                        // repaymentBean, billBean and bankname.
                        Intent intent = new Intent(BillDetailsActivity.this, RepaymentActivity.class);
                        intent.putExtra("repaymentBean", bean);
                        intent.putExtra("billBean", bill);
                        intent.putExtra("bankname", cardLabel);
                        startActivity(intent);

                    } else {
                        showToast(json.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                btn_immediate_repayment.setClickable(true);
            }
        });
    }

    /**
     * 获取借款详情
     */
    private void loadLoanDetail() {
        HashMap<String, String> params = new HashMap<>();
        // Int division drops the remainder, so an amount of 150050 is sent as "1500".
        params.put("amount", amount / 100 + "");
        new ApiClient().requestJson("loan/detail", params, null, null,
                1, new RequestCallback() {
                    @Override
                    public void onSuccess(List<?> result) {
                        String content = (String) result.get(0);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (Integer.valueOf(object.getString("code")) == CODE_SUCCESS) {
                                //请求成功
                                JSONObject data = object.getJSONObject("data");
                                // Each success replaces loanDetail: principal, interest, fee,
                                // totalAmount and dunJaoFee come from the reply, and the status,
                                // days and fee fields are copied from the bill.
                                loanDetail = new RateBean();
                                loanDetail.setPrincipal(data.getInt("principal"));//实际借款金额
                                loanDetail.setInterest(data.getInt("interest"));//借款利息
                                loanDetail.setFee(data.getInt("fee"));//技术服务费
                                loanDetail.setTotalAmount(data.getInt("totalAmount"));//总金额
                                loanDetail.setDunJaoFee(data.getInt("dunJaoFee"));//催收服务费
                                loanDetail.setStatus(bill.getStatus());//账单状态
                                loanDetail.setExceedDays(bill.getExceeDays());
                                loanDetail.setOverDueInterest(bill.getOverDueInterest());//滞纳金综合费用
                                loanDetail.setOverDueTotalFee(bill.getOverDueTotalFee());//逾期还款综合费用
                                loanDetail.setAdvanceInterest(bill.getAdvanceInterest());//提前利息
                                loanDetail.setAdvanceTotalFee(bill.getAdvanceTotalFee());//提前综合费用
                                loanDetail.setOriginalTotalFee(bill.getOriginalTotalFee());//准时综合费用
                                loanDetail.setDueoutFee(bill.getDueOutFee());//技术服务费
                                loanDetail.setDueoutInterest(bill.getDueOutInterest());//借款利息
                            } else {
                                showToast(object.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves loanDetail as it was.
                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * 获取可使用的银行卡
     */

    private void loadBankCard() {
        // Sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        new ApiClient().requestJson("bankCard", map, null, null,
                0,
                new RequestCallback() {
                    @Override
                    public void onSuccess(List<?> result) {
                        try {
                            String content = (String) result.get(0);
                            JSONObject object = new JSONObject(content);
                            // Any other code is ignored here without a toast, leaving the card
                            // text and cardLabel unset.
                            if (Integer.valueOf(object.getString("code")) == CODE_SUCCESS) {
                                //请求成功
                                JSONArray data = object.getJSONArray("data");
                                // Each card overwrites cardName, cardLabel and the text view, so
                                // the last card in the array is the one shown and passed on; an
                                // empty array leaves them unset.
                                for (int i = 0; i < data.length(); i++) {
                                    BankCardBean cardBean;
                                    cardBean = new BankCardBean();
                                    JSONObject obj = data.getJSONObject(i);
                                    cardBean.setAccountId(obj.getInt("accountId"));
                                    cardBean.setUserId(obj.getInt("userId"));
                                    cardBean.setUserRealName(obj.getString("userRealName"));
                                    cardBean.setPhone(obj.getString("phone"));
                                    cardBean.setBankCardNum(obj.getString("bankCardNum"));
                                    cardBean.setBankName(obj.getString("bankName"));
                                    cardBean.setAttestationStatus(obj.getInt("attestationStatusStatus"));
                                    cardBean.setAttestationTime(DateFormats.formatDate(obj.getLong("attestationTime")));
                                    cardBean.setCreateTime(DateFormats.formatDate(obj.getLong("createTime")));
                                    cardName = cardBean.getBankName();
                                    // Card numbers are expected as space-separated groups, at
                                    // least five of them; the fifth group becomes the label
                                    // suffix, so "1111 2222 3333 4444 555" gives "(555)".
                                    String[] strs = cardBean.getBankCardNum().split(" ");
                                    tv_cash_withdrawal_card.setText(cardName + "(" + strs[4] + ")");
                                    cardLabel = cardName + "(" + strs[4] + ")";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed request leaves the card text and cardLabel unchanged.
                    @Override
                    public void onFailure() {

                    }
                });
    }


}

/*
 * Shows a withdrawal screen with labels for the available amount, the amount due and the billing
 * period. Its button opens WithdrawalsActivity and the back arrow closes it.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;

public class CashApplyActivity extends BaseActivity {

    @BindView(R.id.cash_apply_can)
    TextView mCashCan;    //可提现总额度
    @BindView(R.id.cash_apply_repay)
    TextView mCashRepay;  //待还金额
    @BindView(R.id.cash_apply_time)
    TextView mCashTime; // 账期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_cash_apply);
        setHeadTitle("立即提现");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    /**
     * Only these two ids are handled. A click from any other view does nothing.
     */
    @OnClick({R.id.head_iv_back,R.id.cash_apply_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_iv_back:
                finish();
                break;
            case R.id.cash_apply_btn:
                startActivity(new Intent(this,WithdrawalsActivity.class));
                break;
        }
    }
}

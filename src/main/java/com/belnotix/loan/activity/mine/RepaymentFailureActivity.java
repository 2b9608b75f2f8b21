/*
 * Shows a repayment failure message chosen by the "error_code" extra. A code of 0 or a missing
 * extra gives the generic retry text; 3 and 8 give the insufficient-balance text, and other codes
 * keep the layout's text. RepaymentActivity opens it with 0, 3 or 8. The bottom button only
 * finishes this screen, while the header back icon starts MainActivity.
 */
package com.belnotix.loan.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.MainActivity;
import com.belnotix.loan.activity.base.BaseActivity;

/**
 * 发生一些错误，如余额不足，就提示这个界面
 */
public class RepaymentFailureActivity extends BaseActivity {

    @BindView(R.id.head_iv_back)
    ImageView head_iv_back;
    @BindView(R.id.tv_error_title)
    TextView tv_error_title;

    private int errorCode = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_repayment_failure);
        setTitle("还款失败");
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent.
        errorCode = getIntent().getIntExtra("error_code", 0);
        switch (errorCode) {
            case 0:
                tv_error_title.setText("抱歉 还款失败 请稍后再试");
                break;
            case 3:
                tv_error_title.setText("抱歉,您的余额不足,请及时充值");
                break;
            case 8:
                tv_error_title.setText("抱歉,您的余额不足,请及时充值");
                break;
        }

    }

    @OnClick({R.id.btn_back, R.id.head_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Unlike btn_back, this starts MainActivity without calling finish.
            case R.id.head_iv_back:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }
}

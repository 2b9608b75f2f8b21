/*
 * Shows a credit-card verification screen with name and password fields. It sets the layout and
 * title, and of its two click targets only back does anything, closing the screen.
 */
package com.belnotix.loan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;

public class CreditCardAuthActivity extends BaseActivity {

    @BindView(R.id.credit_card_box_name)
    EditText mBoxName;
    @BindView(R.id.credit_card_box_pass)
    EditText mBoxPass;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine_credit_confirm);
        setTitle("信用卡认证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.head_iv_back, R.id.credit_card_complete})
    public void onClick(View view) {
        // credit_card_complete falls to default, so tapping it does nothing, and the entered name
        // and password are never read here.
        switch (view.getId()) {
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
}

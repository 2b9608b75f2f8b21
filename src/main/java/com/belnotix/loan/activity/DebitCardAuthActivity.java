/*
 * Debit card verification screen with name and password fields. Its only active control is the
 * header back button. setLayout inflates the layout and sets the title, and the other lifecycle
 * hooks add nothing to BaseActivity's behaviour.
 */
package com.belnotix.loan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;

/**
 * 借记卡认证
 */
public class DebitCardAuthActivity extends BaseActivity {

    @BindView(R.id.credit_card_box_name)
    EditText mBoxName;

    @BindView(R.id.credit_card_box_pass)
    EditText mBoxPass;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine_credit_confirm);
        setTitle("借记卡认证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * Only the header back button acts; it closes without setting a result, so the caller
     * receives RESULT_CANCELED.
     */
    @OnClick({R.id.head_iv_back, R.id.credit_card_complete})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.head_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

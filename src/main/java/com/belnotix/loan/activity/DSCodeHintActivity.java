/*
 * Carries the login name, password, image URL and source type from its Intent on to
 * DSGetCodeActivity, and reports success back to whoever started it. A RESULT_OK reply to request
 * 1001 is passed on as RESULT_OK and closes this screen. Any other result closes it without
 * setting a result.
 */
package com.belnotix.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;

public class DSCodeHintActivity extends BaseActivity {

    private int fromType;//1 代表淘宝 2 代表京东
    private String loginName;
    private String password;
    private String imgUrl;

    @Override
    protected void setLayout() {
        // A missing "from" defaults to 1; any value other than 1 gets the JD title.
        fromType = getIntent().getIntExtra("from", 1);
        loginName = getIntent().getStringExtra("login_name");
        password = getIntent().getStringExtra("passwd");
        imgUrl = getIntent().getStringExtra("imgUrl");
        setContentView(R.layout.activity_mine_online_confirm_sms);
        if (fromType == 1){
            setTitle("淘宝认证");
        }else {
            setTitle("京东认证");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.head_iv_back, R.id.code_hint_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_hint_next:
                Intent intent = new Intent(DSCodeHintActivity.this, DSGetCodeActivity.class);
                intent.putExtra("login_name", loginName);
                intent.putExtra("passwd", password);
                intent.putExtra("from", fromType);
                intent.putExtra("imgUrl", imgUrl);
                // Request code 1001 must match the case in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with any request code other than 1001 leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    this.setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }
}

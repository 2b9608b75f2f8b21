/*
 * Collects a Taobao account name and password. onClick checks them and copies them into fields
 * that loginTaobao then posts. The success toast and RESULT_OK are sent only when both the root
 * code is "200" and data.result is true. Every other outcome keeps the screen open with a message.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a Taobao account name and password through bigProve/taobao/login. Finishes with
 * RESULT_OK once data.result is true; otherwise data.errorMsg (or the root msg) is shown.
 */
public class TaobaoAuthActivity extends BaseActivity {

    @BindView(R.id.full_layout)RelativeLayout mFullLayout;
    @BindView(R.id.taobao_auth_name)EditText mAccount;
    @BindView(R.id.taobao_auth_pass)EditText mPassWord;

    /**
     * Both are set by onClick just before loginTaobao reads them, each only after it passes its
     * empty check.
     */
    private String loginName;
    private String password;

    private void loginTaobao() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // login_name and passwd are the field names the login endpoint receives.
        params.put("login_name", loginName);
        params.put("passwd", password);
        ApiClient client = new ApiClient();
        client.requestJson("bigProve/taobao/login", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                hideLoading();
                String result = (String) list.get(0);
                try {
                    JSONObject object = new JSONObject(result);
                    // optString turns a numeric or a string code into "200" alike, so either form
                    // of the code matches.
                    if(object.optString("code").equals("200")){
                        // A data object without a result field reads as false and falls through to
                        // the errorMsg toast.
                        boolean resultCode = object.optJSONObject("data").optBoolean("result");
                        String errorMsg = object.optJSONObject("data").optString("errorMsg");

                        if(resultCode){
                            showToast("认证成功");
                            // RESULT_OK tells the caller the account was verified.
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            showToast(errorMsg);
                        }
                    }else{
                        showToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged; the loading indicator was
                    // already hidden above.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_taobao_auth);
        setTitle("电商平台认证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * Both fields must be non-empty before the login is sent.
     */
    @OnClick({R.id.head_iv_back,R.id.auth_complete_bth})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_iv_back:
                finish();
                break;
            case R.id.auth_complete_bth:
                loginName = mAccount.getText().toString();
                // The account is checked first, so a missing password is reported only once an
                // account has been entered.
                if(StringUtils.isEmpty(loginName)){
                    showToast("请输入帐号");
                    break;
                }
                password = mPassWord.getText().toString();
                if(StringUtils.isEmpty(password)){
                    showToast("请输入密码");
                    break;
                }
                loginTaobao();
                break;
        }
    }
}

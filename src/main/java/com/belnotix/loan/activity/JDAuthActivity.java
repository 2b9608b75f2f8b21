package com.belnotix.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.belnotix.loan.views.CaptchaPopupWindow;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies an account name and password through the bigProve/jingdong endpoints. The steps are
 * captcha check (checkCaptcha), login (loginJd), then SMS code (verifySmsCode) when the server
 * asks for one. Finishes with RESULT_OK once data.result is true.
 */
public class JDAuthActivity extends BaseActivity {

    @BindView(R.id.full_layout)RelativeLayout mFullLayout;
    @BindView(R.id.jd_auth_name)EditText mAccount;
    @BindView(R.id.jd_auth_pass)EditText mPassWord;

    private CaptchaPopupWindow captchaDialog;
    /**
     * Set in onClick before checkCaptcha and reused by every later step.
     */
    private String loginName;
    private String password;

    /**
     * captchaCode must not be null. An empty value means no image captcha was shown, and the
     * capcha field is then omitted. Replies: data.result true means verified. data.success alone
     * means an SMS code is needed, asked in a popup without an image. Otherwise data.errorMsg is
     * shown.
     */
    private void loginJd(String captchaCode) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", loginName);
        params.put("passwd", password);
        if(!captchaCode.equals("")){
            params.put("capcha",captchaCode);
        }
        ApiClient client = new ApiClient();
        client.requestJson("bigProve/jingdong/login", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                String result = (String) list.get(0);
                try {
                    JSONObject object = new JSONObject(result);
                    // optString turns a numeric code into text too, so 200 and "200" both match.
                    if(object.optString("code").equals("200")){
                        boolean success = object.optJSONObject("data").optBoolean("success");
                        boolean resultCode = object.optJSONObject("data").optBoolean("result");
                        String errorMsg = object.optJSONObject("data").optString("errorMsg");

                        if(resultCode){
                            showToast("认证成功");
                            setResult(RESULT_OK);
                            finish();
                        }else if(success){
                            captchaDialog = new CaptchaPopupWindow(getActivity(),false,"", new CaptchaPopupWindow.OnCaptchaConfirmListener() {
                                @Override
                                public void onConfirm(String captchaCode) {
                                    verifySmsCode(captchaCode);
                                }
                            });
                            captchaDialog.showAtLocation(mFullLayout, Gravity.BOTTOM,0,0);
                        }else{
                            showToast(errorMsg);
                        }
                    }else{
                        showToast(object.optString("msg"));
                    }
                    hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles replies like loginJd. If data.success is true again without result, another SMS
     * popup opens and this method repeats, until verified or an error is returned.
     */
    private void verifySmsCode(String smsCode) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", loginName);
        params.put("sms_code", smsCode);

        ApiClient client = new ApiClient();
        client.requestJson("bigProve/jingdong/smscode", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                String result = (String) list.get(0);
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.optString("code").equals("200")){
                        boolean success = object.optJSONObject("data").optBoolean("success");
                        boolean resultCode = object.optJSONObject("data").optBoolean("result");
                        String imgUrl = object.optJSONObject("data").optString("imgUrl");
                        String errorMsg = object.optJSONObject("data").optString("errorMsg");

                        if(resultCode){
                            showToast("认证成功");
                            setResult(RESULT_OK);
                            finish();
                        }else if(success){
                            captchaDialog = new CaptchaPopupWindow(getActivity(),false,"", new CaptchaPopupWindow.OnCaptchaConfirmListener() {
                                @Override
                                public void onConfirm(String captchaCode) {
                                    verifySmsCode(captchaCode);
                                }
                            });
                            captchaDialog.showAtLocation(mFullLayout, Gravity.BOTTOM,0,0);
                        }else{
                            showToast(errorMsg);
                        }
                    }else{
                        showToast(object.optString("msg"));
                    }
                    hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks whether an image captcha is needed for loginName. With status "1" and success: an
     * imgUrl containing "http:" shows the captcha image, whose input goes to loginJd. "retry" asks
     * the user to try later. An empty imgUrl logs in with no captcha. Any other value only hides
     * the indicator.
     */
    private void checkCaptcha() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", loginName);
        ApiClient client = new ApiClient();
        client.requestJson("bigProve/jingdong/capcha", params, null, null, 1, new RequestCallback() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(List<?> list) {
                String result = (String) list.get(0);
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.optString("code").equals("200")){
                        String status = object.optJSONObject("data").optString("status");
                        boolean success = object.optJSONObject("data").optBoolean("success");
                        String imgUrl = object.optJSONObject("data").optString("imgUrl");
                        String errorMsg = object.optJSONObject("data").optString("errorMsg");

                        if(status.equals("1") && success){ //请求成功
                            if(imgUrl.contains("http:")){
                                captchaDialog = new CaptchaPopupWindow(getActivity(),true,imgUrl, new CaptchaPopupWindow.OnCaptchaConfirmListener() {
                                    @Override
                                    public void onConfirm(String captchaCode) {
                                        loginJd(captchaCode);
                                    }
                                });
                                captchaDialog.showAtLocation(mFullLayout,Gravity.CENTER,0,0);
                            }else if(imgUrl.equals("retry")){ //出错,重试
                                showToast("请稍后再试");
                            }else if(imgUrl.equals("")){
                                loginJd("");
                            }
                        }else{
                            showToast(errorMsg);
                        }
                    }else{
                        showToast(object.optString("msg"));
                    }
                    hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_jd_auth);
        setTitle("电商平台认证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both fields must be non-empty before the flow starts; break leaves the switch after the
     * toast.
     */
    @OnClick({R.id.head_iv_back,R.id.auth_complete_bth})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_iv_back:
                finish();
                break;
            case R.id.auth_complete_bth:
               loginName = mAccount.getText().toString();
                if(StringUtils.isEmpty(loginName)){
                    showToast("请输入帐号");
                    break;
                }
                password = mPassWord.getText().toString();
                if(StringUtils.isEmpty(password)){
                    showToast("请输入密码");
                    break;
                }
                checkCaptcha();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 returning RESULT_OK closes this screen as well.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1001:
                    finish();
                    break;
            }
        }
    }
}

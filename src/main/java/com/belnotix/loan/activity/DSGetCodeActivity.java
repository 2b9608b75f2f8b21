/*
 * Collects a verification code typed by the user and submits it to one of two login endpoints,
 * together with the login name and password passed in the launching Intent. The int extra "from"
 * picks the endpoint. setLayout reads the extras. initData sets the title and, when from is not 1,
 * loads the captcha image from imgUrl into mCodePic. Each login request closes the screen with
 * RESULT_OK once the response's data.result is true. On the from-not-1 path the response may
 * instead open a CaptchaPopupWindow, whose confirmed code goes to submitSmsCode. That method
 * applies the same decision, so it can reopen the popup until result is true or an error message
 * is shown.
 */
package com.belnotix.loan.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.ImageLoader;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.StringUtils;
import com.belnotix.loan.views.CaptchaPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取淘宝 / 京东验证码
 */

public class DSGetCodeActivity extends BaseActivity {

    @BindView(R.id.full_layout)
    RelativeLayout mFullLayout;

    @BindView(R.id.ds_auth_code)
    EditText mCode;
    @BindView(R.id.ds_auth_pic)
    ImageView mCodePic;


    /**
     * Popup for a follow-up code. A new instance replaces the old one each time a response asks
     * for another code.
     */
    private CaptchaPopupWindow captchaDialog;
    /**
     * Read with a default of 1, so a launch without "from" takes the submitTaobaoLogin path; any
     * value other than 1 takes the submitJdLogin path.
     */
    private int from; //1 淘宝   2  京东
    /**
     * Sent as login_name by all three requests. submitSmsCode relies on it too, so it must still
     * hold the login name used for the first request.
     */
    private String loginName;
    private String passwd;
    private String imgUrl;

    @Override
    protected void setLayout() {
        // Extras are copied into fields here so the request methods can read them later without
        // going back to the Intent.
        from = getIntent().getIntExtra("from",1);
        loginName = getIntent().getStringExtra("login_name");
        passwd = getIntent().getStringExtra("passwd");
        imgUrl = getIntent().getStringExtra("imgUrl");
        setContentView(R.layout.activity_mine_online_confirm_sms_obtain);
    }

    @Override
    protected void initData() {
        // Only the non-1 branch loads the captcha picture; with from == 1 mCodePic stays empty.
        if(from == 1){
            setTitle("淘宝认证");
        }else{
            setTitle("京东认证");
            ImageLoader.loadImage(getActivity(),imgUrl,mCodePic);
        }
    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.head_iv_back, R.id.ds_auth_code_submit, R.id.ds_get_code_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.head_iv_back:
                finish();
                break;
            case R.id.ds_auth_code_submit:    //确定
                // Exactly 1 goes to submitTaobaoLogin; every other value, including 2, goes to
                // submitJdLogin.
                if(from == 1){
                    submitTaobaoLogin();
                }else{  //京东
                    submitJdLogin();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     *  提交短信验证码
     * @param code
     */
    private void submitSmsCode(String code) {
        // The follow-up request carries only login_name and sms_code; the password is not sent
        // again.
        Map<String, String> params = new HashMap<>();
        params.put("login_name",loginName);
        params.put("sms_code",code);
        new ApiClient().requestJson("bigProve/jingdong/smscode",
                params,
                null,
                null,
                1, new RequestCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(List<?> result) {
                        // The first element of the callback list is taken as the response text and
                        // parsed as JSON.
                        String dataStr = (String)result.get(0);
                        try {
                            JSONObject json = new JSONObject(dataStr);
                            // A top-level code other than "200" shows the top-level msg; a missing
                            // code becomes "" through optString and lands here too.
                            if(json.optString("code").equals("200")){
                                // data.result decides completion. Only when result is false does
                                // data.success matter: true reopens the code popup, false shows
                                // data.errorMsg.
                                boolean success = json.optJSONObject("data").optBoolean("success");
                                boolean isResult = json.optJSONObject("data").optBoolean("result");
                                String imgUrl = json.optJSONObject("data").optString("imgUrl");
                                String errorMsg = json.optJSONObject("data").optString("errorMsg");

                                if(isResult){
                                    showToast("认证成功");
                                    // RESULT_OK before finish lets the screen that started this
                                    // one see that verification completed.
                                    setResult(RESULT_OK);
                                    finish();
                                }else{
                                    if(success){
                                        // Each round builds a fresh popup whose confirm handler
                                        // calls submitSmsCode again, so rounds chain: result true
                                        // finishes, success false shows the error, and success
                                        // true asks once more.
                                        captchaDialog =  new CaptchaPopupWindow(getActivity(),
                                                false,
                                                "",
                                                new CaptchaPopupWindow.OnCaptchaConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String code) {
                                                        submitSmsCode(code);
                                                    }

                                                });
                                        // Shown at the bottom edge of mFullLayout, which serves
                                        // only as the anchor view for the popup window.
                                        captchaDialog.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
                                    }else{
                                        showToast(errorMsg);
                                    }
                                }

                            }else {
                                showToast(json.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     *  京东  提交登录
     */
    private void submitJdLogin(){
        // An empty code stops here with a toast and no request; otherwise the typed code is sent
        // under the key "capcha" with the stored credentials.
        String code = mCode.getText().toString();

        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("login_name",loginName);
        params.put("passwd",passwd);
        params.put("capcha",code);
        new ApiClient().requestJson("bigProve/jingdong/login",
                params,
                null,
                null,
                1, new RequestCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(List<?> result) {

                        String dataStr = (String)result.get(0);
                        try {
                            JSONObject json = new JSONObject(dataStr);
                            if(json.optString("code").equals("200")){
                                boolean success = json.optJSONObject("data").optBoolean("success");
                                boolean isResult = json.optJSONObject("data").optBoolean("result");
                                String errorMsg = json.optJSONObject("data").optString("errorMsg");
                                if(isResult){
                                    showToast("认证成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }else{
                                    // Same branching as in submitSmsCode. The popup's confirmed
                                    // code goes to submitSmsCode, not back to this login call.
                                    if(success){
                                        captchaDialog =  new CaptchaPopupWindow(getActivity(),
                                                false,
                                                "",
                                                new CaptchaPopupWindow.OnCaptchaConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String code) {
                                                        submitSmsCode(code);
                                                    }

                                                });
                                        captchaDialog.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);

                                    }else{
                                        showToast(errorMsg);
                                    }
                                }
                            }else {
                                showToast(json.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    /**
     * 淘宝登录
     */
    private void submitTaobaoLogin(){
        // Same input check and parameters as submitJdLogin, but posted to the taobao login
        // endpoint.
        String code = mCode.getText().toString();

        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("login_name",loginName);
        params.put("passwd",passwd);
        params.put("capcha",code);
        new ApiClient().requestJson("bigProve/taobao/login",
                params,
                null,
                null,
                1, new RequestCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(List<?> result) {
                        String dataStr = (String)result.get(0);
                        try {
                            JSONObject json = new JSONObject(dataStr);
                            if(json.optString("code").equals("200")){
                                // On this path only data.result and data.errorMsg affect the
                                // outcome, so no follow-up popup ever opens here.
                                String status = json.optJSONObject("data").optString("status");
                                boolean isResult = json.optJSONObject("data").optBoolean("result");
                                boolean success = json.optJSONObject("data").optBoolean("success");
                                boolean needSafeCode = json.optJSONObject("data").optBoolean("needSafeCode");
                                String imgUrl = json.optJSONObject("data").optString("imgUrl");
                                String errorMsg = json.optJSONObject("data").optString("errorMsg");

                                // result true closes the screen with RESULT_OK; false shows
                                // data.errorMsg and leaves the screen open for another try.
                                if(isResult){
                                    showToast("认证成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }else{
                                    showToast(errorMsg);
                                }

                            }else {
                                showToast(json.optString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

}

/*
 * Verifies the logged-in user's mobile number with the phone account password, adding a typed
 * code, an image captcha or an SMS step when the server asks for one. setLayout reads the number
 * and calls checkCaptcha, whose reply sets verifyMode and shows the code row and captcha image as
 * needed. The complete button runs login, which sends the password plus the code in modes 1 and 2.
 * A true result finishes the screen, while a false one calls requestSmsCode. That opens a popup
 * whose confirmed code goes to submitSmsCode, which also finishes on a true result.
 */
package com.belnotix.loan.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.ImageLoader;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;
import com.belnotix.loan.views.CaptchaPopupWindow;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthActivity extends BaseActivity {
    @BindView(R.id.full_layout)
    RelativeLayout mFullLayout;
    @BindView(R.id.phone_auth_number)
    TextView mPhoneNum;
    @BindView(R.id.phone_auth_pass)
    EditText mPhonePass;
    @BindView(R.id.phone_auth_code)
    EditText mVerifiCode;
    @BindView(R.id.phone_auth_code_layout)
    LinearLayout mVerifiLayout;
    @BindView(R.id.iv_phone_confirm_verification)
    ImageView mCodePicture;

    /**
     * 0 means no extra code, 1 a code typed into the code row, 2 an image captcha; checkCaptcha
     * writes it and login reads it.
     */
    private int verifyMode;
    private String phoneNumber;
    /**
     * Kept after requestSmsCode creates and shows it.
     */
    private CaptchaPopupWindow smsDialog;

    /**
     * Success needs code "200" and data.result true; a false result shows data.errorMsg and any
     * other code shows msg.
     */
    private void submitSmsCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_no", phoneNumber);
        params.put("sms_code", code);
        ApiClient client = new ApiClient();
        client.requestJson("bigProve/mobile/verify", params, null, null, 1, new RequestCallback() {
            @Override
            public void onSuccess(List<?> data) {
                String response = (String) data.get(0);
                try {
                    JSONObject resultObj = new JSONObject(response);
                    String code = resultObj.optString("code");
                    if (code.equals("200")) {
                        JSONObject listObj = resultObj.optJSONObject("data");
                        boolean result = listObj.optBoolean("result");
                        if (result) {
                            showToast("您的手机号已认证成功");
                            finish();
                        } else {
                            String errorMsg = resultObj.optJSONObject("data").optString("errorMsg");
                            showToast(errorMsg);
                        }
                    } else {
                        showToast(resultObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Runs only for a non-empty 11-character number; otherwise it returns without a request and
     * verifyMode keeps its value.
     */
    private void checkCaptcha() {
        if (!StringUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            // The loading indicator is hidden after a parsed reply or a failed request.
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            params.put("phone_no", phoneNumber);
            ApiClient client = new ApiClient();
            client.requestJson("bigProve/mobile/capcha", params, null, null, 1, new RequestCallback() {
                @Override
                public void onSuccess(List<?> data) {
                    String response = (String) data.get(0);
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.optString("code");
                        if (code.equals("200")) {
                            String status = resultObj.optJSONObject("data").optString("status");
                            String imgUrl = resultObj.optJSONObject("data").optString("imgUrl");
                            String errorMsg = resultObj.optJSONObject("data").optString("errorMsg");
                            // The number appears only once the server answers with code "200".
                            mPhoneNum.setText(phoneNumber);
                            // With status "1", imgUrl picks the mode: "smsCode" gives mode 1 and
                            // shows the code row, "retry" hides the row and asks for a later try
                            // without changing the mode, "" gives mode 0, and a value containing
                            // "http:" gives mode 2 and loads that image; any other value changes
                            // nothing.
                            if (status.equals("1")) {
                                if (imgUrl.equals("smsCode")) {
                                    verifyMode = 1;
                                    mVerifiLayout.setVisibility(View.VISIBLE);
                                } else if (imgUrl.equals("retry")) {
                                    mVerifiLayout.setVisibility(View.GONE);
                                    showToast("请稍后再试");
                                } else if (imgUrl.equals("")) {
                                    verifyMode = 0;
                                    mVerifiLayout.setVisibility(View.GONE);
                                } else if (imgUrl.contains("http:")) {
                                    verifyMode = 2;
                                    mVerifiLayout.setVisibility(View.VISIBLE);
                                    mCodePicture.setVisibility(View.VISIBLE);
                                    ImageLoader.loadImage(getActivity(), imgUrl, mCodePicture);
                                }
                            } else {
                                showToast(errorMsg);
                            }
                        } else {
                            showToast(resultObj.optString("msg"));
                        }
                        hideLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Requires a password, plus a typed code in modes 1 and 2 sent under "capcha"; mode 0 sends no
     * code key.
     */
    private void login() {
        String password = mPhonePass.getText().toString();
        if (StringUtils.isEmpty(password)) {
            showToast("请输入手机密码");
        } else {
            HashMap<String, String> params = new HashMap<>();
            if (verifyMode == 1 || verifyMode == 2) {
                String verifCode = mVerifiCode.getText().toString();
                if (StringUtils.isEmpty(verifCode)) {
                    showToast("请输入验证码");
                    return;
                } else {
                    params.put("capcha", verifCode);
                }
            }
            params.put("phone_no", phoneNumber);
            params.put("passwd", password);
            ApiClient client = new ApiClient();
            client.requestJson("bigProve/mobile/login", params, null, null, 1, new RequestCallback() {
                @Override
                public void onSuccess(List<?> data) {
                    String response = (String) data.get(0);
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.optString("code");
                        if (code.equals("200")) {
                            String status = resultObj.optJSONObject("data").optString("status");
                            boolean result = resultObj.optJSONObject("data").optBoolean("result");
                            // With status "1", a false result is not an error: it starts the SMS
                            // step.
                            if (status.equals("1")) {
                                if (result) {
                                    showToast("您的手机号已认证成功");
                                    finish();
                                } else {
                                    requestSmsCode();
                                }
                            } else {
                                String errorMsg = resultObj.optJSONObject("data").optString("errorMsg");
                                showToast(errorMsg);
                            }
                        } else {
                            showToast(resultObj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Asks the server to send an SMS code; when data.success is true a popup is centered on the
     * full layout and its confirmed text goes to submitSmsCode.
     */
    private void requestSmsCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_no", phoneNumber);
        ApiClient client = new ApiClient();
        client.requestJson("bigProve/mobile/getSms", params, null, null, 1, new RequestCallback() {
            @Override
            public void onSuccess(List<?> data) {
                String response = (String) data.get(0);
                try {
                    JSONObject resultObj = new JSONObject(response);
                    String code = resultObj.optString("code");
                    if (code.equals("200")) {
                        boolean isSuccess = resultObj.optJSONObject("data").optBoolean("success");
                        if (isSuccess) {
                            smsDialog = new CaptchaPopupWindow(getActivity(), false, "", new CaptchaPopupWindow
                                    .OnCaptchaConfirmListener() {
                                @Override
                                public void onConfirm(String code) {
                                    submitSmsCode(code);
                                }
                            });
                            smsDialog.showAtLocation(mFullLayout, Gravity.CENTER, 0, 0);
                        } else {
                            String errorMsg = resultObj.optJSONObject("data").optString("errorMsg");
                            showToast(errorMsg);
                        }
                    } else {
                        showToast(resultObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine_phone_confirm);
        setTitle("手机号认证");
        // checkCaptcha reads phoneNumber, so the number must be set before that call.
        phoneNumber = SharedPrefsHelper.getInstance().getLoginUser().getUsername();
        checkCaptcha();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.head_iv_back, R.id.phone_auth_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes without a request; only the complete button starts login.
            case R.id.head_iv_back:
                finish();
                break;
            case R.id.phone_auth_complete:
                login();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

/*
 * Screen for resetting or changing the account password with an SMS code. initData prefills the
 * phone field from the stored login user and attaches a watcher that inserts spaces in 3-4-4
 * groups while typing. onClick dispatches the back, send-code, show-password and submit buttons.
 * sendVerificationCode starts a 60-second resend countdown and requests a code for the
 * space-stripped number. submitNewPassword validates the inputs and posts them; on a success code
 * it stores the returned user, token and last-login phone before finishing with RESULT_OK.
 */
package com.belnotix.loan.activity.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.LastSuccessLoginInfoBean;
import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.lin_main)
    LinearLayout lin_main;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.iv_input_setting_password_eye)
    ImageView iv_input_setting_password_eye;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.tv_obtain_verification_code)
    TextView tv_obtain_verification_code;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Tracks whether the new password is shown in plain text; starts false and is flipped by the
     * eye toggle.
     */
    private boolean passwordVisible = false;
    /**
     * 60-second countdown that ticks every second. While it runs, the send-code view is
     * unclickable and shows the remaining whole seconds (for example, 45500 ms shows 45); onFinish
     * makes it clickable again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_obtain_verification_code.setClickable(false);
            tv_obtain_verification_code.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            tv_obtain_verification_code.setClickable(true);
            tv_obtain_verification_code.setText("重新获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would keep ticking on this closed screen's views.
        countDownTimer.cancel();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initData() {
        // modify == 1 only changes the title. Both branches prefill the raw stored username, set
        // before the watcher is attached, so it is not reformatted here.
        int modify = getIntent().getIntExtra("modify", 0);
        if (modify == 1) {
            if (SharedPrefsHelper.getInstance().getLoginUser() != null)
                et_phone_num.setText(SharedPrefsHelper.getInstance().getLoginUser().getUsername());
            tv_title.setText("修改密码");
        } else {
            if (SharedPrefsHelper.getInstance().getLoginUser() != null)
                et_phone_num.setText(SharedPrefsHelper.getInstance().getLoginUser().getUsername());
        }

        // Inserts a space after the 3rd and 7th digits as the user types, giving 3-4-4 groups.
        et_phone_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEditable) {
                String text = mEditable.toString();
                int len = mEditable.toString().length();

                // Length 4 means a 4th character was just added, or the text was cut back to three
                // digits plus a space. Typing 1 after 138 gives 1381, which is rewritten to "138
                // 1"; deleting from "138 1" leaves "138 ", which is rewritten to 138. setText
                // re-enters this watcher, but the new lengths 5 and 3 match neither branch, so it
                // stops. Pasted text that skips lengths 4 and 9 is left unformatted.
                if (len == 4) {
                    String lastChar = text.substring(3);
                    if (lastChar.equals(new String(" "))) {
                        String newStr = text.substring(0, 3);
                        et_phone_num.setText(newStr);
                        // After each rewrite the cursor moves to the end, even if the edit was in
                        // the middle.
                        et_phone_num.setSelection(newStr.length());
                    } else {

                        String newStr = text.substring(0, 3) + " " + text.substring(3);
                        et_phone_num.setText(newStr);
                        et_phone_num.setSelection(newStr.length());
                    }
                } else if (len == 9) {
                    String lastChar = text.substring(8);
                    if (lastChar.equals(new String(" "))) {
                        String newStr = text.substring(0, 8);
                        et_phone_num.setText(newStr);
                        et_phone_num.setSelection(newStr.length());

                    } else {
                        String newStr = text.substring(0, 8) + " " + text.substring(8);
                        et_phone_num.setText(newStr);
                        et_phone_num.setSelection(newStr.length());

                    }
                }

            }
        });
        // Runs after the watcher is attached, and the 13-character result matches neither 4 nor 9,
        // so it stays as set. A stored username of any other length is shown as stored.
        if (SharedPrefsHelper.getInstance().isUserLogin()) {
            String num = SharedPrefsHelper.getInstance().getLoginUser().getUsername();
            et_phone_num.setText(StringUtils.formatPhone(num));
        }
    }

    @Override
    protected void initViews() {

    }

    /**
     * ButterKnife routes clicks on all four ids here, and view.getId picks the action.
     */
    @OnClick({R.id.iv_back, R.id.tv_obtain_verification_code, R.id.iv_input_setting_password_eye, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_obtain_verification_code:
                // The network check comes before any input check; when offline, only a toast is
                // shown and the countdown does not start.
                if (NetworkUtils.isNetworkAvailable(ForgetPasswordActivity.this)) {
                    sendVerificationCode();
                } else {
                    showToast("网络异常");
                }
                break;
            case R.id.iv_input_setting_password_eye:
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plain; the icon switches along with it.
                if (passwordVisible) {

                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_input_setting_password_eye.setImageResource(R.mipmap.login_eye);
                    passwordVisible = false;
                } else {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_input_setting_password_eye.setImageResource(R.mipmap.login_eye_open);
                    passwordVisible = true;
                }
                break;
            case R.id.btn_sure:
                // The keyboard is hidden whether or not the submit goes through.
                hiddenKeyboard(lin_main);
                if (NetworkUtils.isNetworkAvailable(ForgetPasswordActivity.this)) {
                    submitNewPassword();
                } else {
                    showToast("数据异常,请重试");
                }
                break;
        }
    }

    //校验输入并提交新密码
    private void submitNewPassword() {
        // Checks run in order and only the first failure shows a message. The 6-20 length limit
        // applies to the trimmed password, the one that is sent. A code needs at least 3
        // characters.
        if (StringUtils.isEmpty(et_phone_num.getText().toString())) {
            showToast("手机号格式不正确");
        } else if (StringUtils.isEmpty(et_new_password.getText().toString())) {
            showToast("密码格式不正确");
        } else if (et_new_password.getText().toString().trim().length() < 6 || et_new_password.getText().toString().trim().length() > 20) {
            showToast("请设置6-20位密码");
        } else if (StringUtils.isEmpty(et_verification_code.getText().toString()) || et_verification_code.getText().toString().length() < 3) {
            showToast("验证码输入有误");
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Spaces inserted by the watcher are stripped, so "138 1234 5678" is sent as
            // 13812345678; password and code are only trimmed.
            params.put("username", et_phone_num.getText().toString().trim().replaceAll(" ", ""));
            params.put("password", et_new_password.getText().toString().trim());
            params.put("code", et_verification_code.getText().toString().trim());

            new ApiClient().requestJson(
                    "passport/password",
                    params,
                    null,
                    null,
                    1,
                    new RequestCallback() {
                        @Override
                        public void onSuccess(List<?> datas) {
                            try {
                                // The first element of datas is the raw reply text, parsed as a
                                // JSON object whose code field is a numeric string.
                                String content = (String) datas.get(0);
                                JSONObject rootObj = new JSONObject(content);
                                String codeStr = rootObj.getString("code");
                                int code = Integer.valueOf(codeStr);

                                if (code == CODE_SUCCESS) {
                                    // getString and getInt throw JSONException on any key missing
                                    // from data.user. That skips all the storing below and shows
                                    // the retry toast instead.
                                    JSONObject data = rootObj.getJSONObject("data");
                                    JSONObject user = data.getJSONObject("user");

                                    UserBean userBean = new UserBean();
                                    userBean.setUid(user.getInt("uid"));
                                    userBean.setUsername(user.getString("username"));
                                    userBean.setNickname(user.getString("nickname"));
                                    userBean.setRealname(user.getString("realname"));
                                    userBean.setIdCard(user.getString("idcard"));
                                    userBean.setSex(user.getInt("sex"));
                                    userBean.setBirthday(user.getString("birthday"));
                                    userBean.setAvatar(user.getString("avatar"));
                                    userBean.setRegOs(user.getString("reg_os"));
                                    userBean.setRegFrom(user.getString("reg_from"));
                                    userBean.setRegIp(user.getString("reg_ip"));
                                    userBean.setLastLoginIp(user.getString("last_login_ip"));
                                    userBean.setLastLoginAt(user.getString("last_login_at"));
                                    userBean.setCreatedAt(user.getString("created_at"));
                                    userBean.setUpdatedAt(user.getString("updated_at"));

                                    LastSuccessLoginInfoBean mLastSuccessLoginInfoBean = new LastSuccessLoginInfoBean();
                                    mLastSuccessLoginInfoBean.setPhoneNum(user.optString("username"));
                                    // Everything is saved before setResult and finish: last-login
                                    // phone, token, user, then the logged-in flag.
                                    SharedPrefsHelper.getInstance().setLastLoginInfo(mLastSuccessLoginInfoBean);

                                    SharedPrefsHelper.getInstance().setLoginToken(data.getString("token"));
                                    SharedPrefsHelper.getInstance().setLoginUser(userBean);
                                    SharedPrefsHelper.getInstance().setUserLogin(true);
                                    Toast.makeText(ForgetPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // On any other code the server's msg text is shown; a missing
                                    // msg goes to the catch and shows the generic retry toast.
                                    String msg = rootObj.getString("msg");
                                    showToast(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("数据异常,请重试");
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    private void sendVerificationCode() {
        // Spaces are stripped before the empty check, so a field holding only spaces counts as
        // empty.
        if (StringUtils.isEmpty(et_phone_num.getText().toString().trim().replaceAll(" ", ""))) {
            showToast("请输入手机号");
        } else {
            // The countdown starts before the request, whatever its outcome, so resending stays
            // blocked for 60 seconds even if this send fails.
            countDownTimer.start();
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", et_phone_num.getText().toString().trim().replaceAll(" ", ""));
            // Sent with the fixed type user.resetPassword alongside the stripped number.
            params.put("type", "user.resetPassword");
            new ApiClient().requestJson(
                    "passport/sms",
                    params,
                    null,
                    null,
                    1,
                    new RequestCallback() {
                        @Override
                        public void onSuccess(List<?> datas) {

                            try {
                                String content = (String) datas.get(0);

                                JSONObject rootObj = new JSONObject(content);
                                String codeStr = rootObj.getString("code");
                                int code = Integer.valueOf(codeStr);

                                // Success and failure codes each get a toast; a malformed reply is
                                // only logged.
                                if (code == CODE_SUCCESS) {
                                    Toast.makeText(ForgetPasswordActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    showToast("发送短信失败");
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
}

/*
 * Runs the sign-up screen. The user types a phone number, which is auto-spaced into 3-4-4 groups,
 * asks for an SMS code, then enters that code and a password with the agreement box ticked. Taps
 * arrive through onClick(View), which dispatches to requestSmsCode(), register(), the
 * password-visibility toggle or openUserAgreement(). Both sign-up requests strip the display
 * spaces from the phone number before sending it. A successful register() stores the user, the
 * token and the login flag through SharedPrefsHelper, returns RESULT_OK and closes the screen.
 */
package com.belnotix.loan.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.UserAgreementActivity;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.LastSuccessLoginInfoBean;
import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.statistics.EventTracker;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private boolean passwordVisible = false;//密码是否明文显示
    /**
     * Starts true to match the box being ticked in initData(), and afterwards changes only through
     * the listener set in initViews().
     */
    private boolean agreementChecked = true;//用户协议是否勾选
    @BindView(R.id.lin_main)
    LinearLayout lin_main;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_obtain_verification_code)
    TextView tv_obtain_verification_code;
    @BindView(R.id.iv_input_setting_password_eye)
    ImageView iv_input_setting_password_eye;
    @BindView(R.id.ck_user_agreement)
    CheckBox ck_user_agreement;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    /**
     * Runs for 60000 ms in 1000 ms ticks. While it runs the get-code text is unclickable, so no
     * second SMS can be asked for within the minute.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //每隔countDownInterval毫秒会回调一次onTick()方法
            tv_obtain_verification_code.setClickable(false);
            // Integer division drops the fraction: with 59500 ms left, the label reads 59秒后可重发.
            tv_obtain_verification_code.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            //如果计时器正常结束，则执行此方法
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

    //获取短信验证码
    private void requestSmsCode() {
        // Spaces are removed before the empty check, so a field holding only spaces counts as
        // empty.
        if(StringUtils.isEmpty(et_phone_num.getText().toString().trim().replaceAll(" ",""))){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        }else{
            // The countdown starts before the request is sent, so the get-code text stays locked
            // for the full minute whatever the server replies.
            countDownTimer.start();
            HashMap<String, String> params = new HashMap<>();
            // Only the digits are sent, so "123 4567 8901" goes out as "12345678901".
            params.put("mobile", et_phone_num.getText().toString().trim().replaceAll(" ",""));
            params.put("type", "user.register");
            ApiClient mApi = new ApiClient();
            mApi.requestJson("passport/sms", params, null, null, 1, new RequestCallback() {
                @Override
                public void onSuccess(List<?> data) {
                    // The first element of the callback data is taken as the raw response text.
                    // Its code field arrives as a string and is parsed to an int before it is
                    // compared with CODE_SUCCESS.
                    String responseStr = (String) data.get(0);
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = Integer.valueOf(jsonObject.getString("code"));
                        if (code == CODE_SUCCESS) {
                            Toast.makeText(RegisterActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
                        } else {
                            showToast("发送短信失败");
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the user sees no toast in that
                        // case.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }
    //注册
    private void register() {
        // The checks run in this order and stop at the first failure, each with its own toast.
        if (StringUtils.isEmpty(et_phone_num.getText().toString())) {
            showToast("手机号格式不正确");
        } else if (StringUtils.isEmpty(et_password.getText().toString())) {
            showToast("密码格式不正确");
        } else if (et_password.getText().toString().trim().length() < 6 || et_password.getText().toString().trim().length() > 20) {
            showToast("请设置6-20位密码");
        } else if (StringUtils.isEmpty(et_verification_code.getText().toString()) || et_verification_code.getText().toString().length() < 3) {
            showToast("验证码输入有误");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("username", et_phone_num.getText().toString().trim().replaceAll(" ",""));
            // The password is sent trimmed, matching the length check above.
            params.put("password", et_password.getText().toString().trim());
            params.put("code", et_verification_code.getText().toString().trim());
            ApiClient mApi = new ApiClient();
            mApi.requestJson("passport/register", params, null, null, 1, new RequestCallback() {
                @Override
                public void onSuccess(List<?> data) {
                    String responseStr = (String) data.get(0);
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        //只记录返回码，响应中含有登录token
                        Log.d("注册", jsonObject.optString("code"));
                        int code = Integer.valueOf(jsonObject.getString("code"));
                        if (code == CODE_SUCCESS) {
                            // The user record sits under data.user. The opt getters fall back to
                            // defaults for absent fields instead of throwing.
                            JSONObject responseData = jsonObject.optJSONObject("data");
                            JSONObject userObject = responseData.optJSONObject("user");
                            UserBean loginUser = new UserBean();
                            loginUser.setUid(userObject.optInt("uid"));
                            loginUser.setUsername(userObject.optString("username"));
                            loginUser.setNickname(userObject.optString("nickname"));
                            loginUser.setRealname(userObject.optString("realname"));
                            loginUser.setIdCard(userObject.optString("idcard"));
                            loginUser.setSex(userObject.optInt("sex"));
                            loginUser.setBirthday(userObject.optString("birthday"));
                            loginUser.setAvatar(userObject.optString("avatar"));
                            loginUser.setRegOs(userObject.optString("reg_os"));
                            loginUser.setRegFrom(userObject.optString("reg_from"));
                            loginUser.setRegIp(userObject.optString("reg_ip"));
                            loginUser.setLastLoginIp(userObject.optString("last_login_ip"));
                            loginUser.setLastLoginAt(userObject.optString("last_login_at"));
                            loginUser.setCreatedAt(userObject.optString("created_at"));
                            loginUser.setUpdatedAt(userObject.optString("updated_at"));
                            //保存登录成功信息
                            LastSuccessLoginInfoBean lastSuccessLoginInfoBean = new LastSuccessLoginInfoBean();
                            // Only the phone number is remembered, which lets initData() prefill
                            // it on a later visit.
                            lastSuccessLoginInfoBean.setPhoneNum(userObject.optString("username"));
                            SharedPrefsHelper.getInstance().setLastLoginInfo(lastSuccessLoginInfoBean);
                            //保存登录key
                            SharedPrefsHelper.getInstance().setLoginToken(responseData.getString("token"));
                            //保存用户信息
                            SharedPrefsHelper.getInstance().setLoginUser(loginUser);
                            //设置登录状态为true
                            SharedPrefsHelper.getInstance().setUserLogin(true);
                            showToast("注册成功");
                            // RESULT_OK tells the screen that started this one that registration
                            // also logged the user in.
                            RegisterActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            // On a non-success code, the server's msg text is shown as it is.
                            showToast(jsonObject.getString("msg"));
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

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initData() {
        //获取上次登录信息
        if (SharedPrefsHelper.getInstance().getLastLoginInfo() != null) {
            // Splits an 11-character stored number into 3-4-4 groups, e.g. "12345678901" becomes
            // "123 4567 8901"; any other is shown as stored.
            String phoneNum = SharedPrefsHelper.getInstance().getLastLoginInfo().getPhoneNum();
            et_phone_num.setText(StringUtils.formatPhone(phoneNum));
        }
        // Ticked by default, matching the agreementChecked default of true.
        ck_user_agreement.setChecked(true);
        //自动填充空格
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();//获取接收到的字符串
                int length = phone.length();//获取接收到的字符串的长度
                // Length 4 is reached either by typing a fourth digit after "123" or by deleting
                // back from "123 4" to "123 ". The last character tells which of the two happened.
                if (length == 4) {
                    String lastChar = phone.substring(3);//获取第4位字符
                    if (lastChar.equals(new String(" ")))//检查是否为空格
                    {
                        // Deleting case: the dangling space is dropped, so "123 " becomes "123".
                        String before = phone.substring(0, 3);
                        et_phone_num.setText(before);
                        et_phone_num.setSelection(before.length());
                    } else {
                        // Typing case: "1234" becomes "123 4".
                        String after = phone.substring(0, 3) + " " + phone.substring(3);
                        // setText fires this watcher again, but the new text has length 3 or 5,
                        // which neither branch handles, so the re-entry stops after one step.
                        et_phone_num.setText(after);
                        // The cursor is placed at the end, so an edit made in the middle of the
                        // number leaves the caret at the end.
                        et_phone_num.setSelection(after.length());
                    }
                } else if (length == 9) {
                    String lastChar = phone.substring(8);
                    if (lastChar.equals(new String(" ")))//检查是否为空格
                    {
                        String before = phone.substring(0, 8);
                        et_phone_num.setText(before);
                        et_phone_num.setSelection(before.length());
                    } else {
                        String after = phone.substring(0, 8) + " " + phone.substring(8);
                        et_phone_num.setText(after);
                        et_phone_num.setSelection(after.length());
                    }

                }
            }
        });
    }

    @Override
    protected void initViews() {
        //CheckBox选中事件
        ck_user_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // onClick consults this flag, not the checkbox itself, before registering.
                agreementChecked = isChecked;
            }
        });
    }

    /**
     * These ids match the listeners RegisterBinder attaches, and each of those listeners calls
     * this method.
     */
    @OnClick({R.id.tv_obtain_verification_code, R.id.iv_input_setting_password_eye, R.id.tv_user_agreement,
            R.id.iv_back, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_obtain_verification_code://点击获取验证码
                // Offline, only a toast is shown, and the timer does not start because the check
                // comes before requestSmsCode().
                if (NetworkUtils.isNetworkAvailable(this)) {
                    requestSmsCode();
                } else {
                    showToast("网络异常");
                }
                break;
            case R.id.iv_input_setting_password_eye://密码可见
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plainly. The eye icon is swapped to match the new state.
                if (passwordVisible) {
                    //设置EditText的密码为不可见的
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_input_setting_password_eye.setImageResource(R.mipmap.login_eye);
                    passwordVisible = false;
                } else {
                    //设置EditText的密码为可见的
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_input_setting_password_eye.setImageResource(R.mipmap.login_eye_open);
                    passwordVisible = true;
                }
                break;
            case R.id.tv_user_agreement:

                openUserAgreement();
                break;
            case R.id.btn_register:
                // The keyboard is hidden whatever the outcome of the checks below.
                hiddenKeyboard(lin_main);
                if (agreementChecked) {
                    // The event is recorded on every tap made with the box ticked, before the
                    // network check, so offline attempts are counted too.
                    EventTracker.trackEvent(this, "C1_Registered_account", "注册");
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        register();
                    } else {
                        showToast("数据异常,请重试");
                    }
                } else {
                    showToast("请勾选用户协议");
                }
                break;
        }
    }
    /**
     * Fetches the agreement address from common/env on every tap rather than keeping it. It then
     * opens UserAgreementActivity with that address as the accord_url extra.
     */
    public void openUserAgreement(){
        HashMap<String, String> params = new HashMap<>();
        ApiClient mApi = new ApiClient();
        mApi.requestJson("common/env", params, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> data) {
                try {
                    String responseStr = (String) data.get(0);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = Integer.valueOf(jsonObject.getString("code"));
                    if (code == CODE_SUCCESS) {
                        JSONObject mJsonObject = jsonObject.getJSONObject("data");
                        Intent intent = new Intent(RegisterActivity.this,UserAgreementActivity.class);
                        // optString does not throw when accord_url is absent, so the agreement
                        // screen opens either way.
                        intent.putExtra("accord_url",mJsonObject.optString("accord_url"));
                        startActivity(intent);
                    } else {
                        showToast(jsonObject.getString("msg"));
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

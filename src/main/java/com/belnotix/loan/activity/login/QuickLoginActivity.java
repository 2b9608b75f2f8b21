/*
 * Handles phone and SMS-code login. The user enters a number, which is spaced 3-4-4 as typed and
 * pre-filled from the last login, then asks for a code. Requesting a code starts a 60-second
 * countdown on the request label and posts to "passport/sms". Submitting sends the code to
 * "passport/login" with an empty password, but only while the agreement box, mirrored in
 * agreementChecked, is ticked and a network is available. A success stores the user, token and
 * last phone number as the password screen does, returns RESULT_OK and closes. The agreement link
 * first fetches "common/env" to get the page address.
 */
package com.belnotix.loan.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own agreement checkbox so the checked state is kept in a field that both login
 * triggers read.
 */
public class QuickLoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_obtain_verification_code)
    TextView tv_obtain_verification_code; //获取验证码
    @BindView(R.id.lin_main)
    LinearLayout lin_main;
    @BindView(R.id.ck_user_agreement)
    CheckBox ck_user_agreement;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login_quick);
    }

    @Override
    protected void initData() {
        //获取历史登录信息
        if (SharedPrefsHelper.getInstance().getLastLoginInfo() != null){
            String username = SharedPrefsHelper.getInstance().getLastLoginInfo().getPhoneNum();
            // An 11-character username is spaced 3-4-4, for example "12345678901" becomes
            // "123 4567 8901"; any other is shown as stored.
            et_phone_num.setText(StringUtils.formatPhone(username));
        }
        // 用户协议
        ck_user_agreement.setChecked(true);
        // Same 3-4-4 spacing as the password screen, acting only at lengths 4 and 9. It adds a
        // space before the new digit, or drops a trailing space left by a deletion: "1234" becomes
        // "123 4" and "123 4567 " becomes "123 4567". The re-entrant call after setText sees
        // length 5, 3, 10 or 8 and does nothing.
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //s即为输入框中的内容
                String phone = s.toString();
                int length = phone.length();
                if (length == 4) {
                    if (phone.substring(3).equals(new String(" "))) {
                        phone = phone.substring(0, 3);
                        et_phone_num.setText(phone);
                        et_phone_num.setSelection(phone.length());
                    } else {
                        phone = phone.substring(0, 3) + " " + phone.substring(3);
                        et_phone_num.setText(phone);
                        et_phone_num.setSelection(phone.length());
                    }

                } else if (length == 9) {
                    if (phone.substring(8).equals(new String(" "))) {
                        phone = phone.substring(0, 8);
                        et_phone_num.setText(phone);
                        et_phone_num.setSelection(phone.length());
                    } else {
                        phone = phone.substring(0, 8) + " " + phone.substring(8);
                        et_phone_num.setText(phone);
                        et_phone_num.setSelection(phone.length());
                    }
                }
            }
        });
    }

    /**
     * Mirrors the checkbox; starts true to match setChecked(true) in initData and is changed only
     * by onCheckedChanged.
     */
    private boolean agreementChecked = true;

    @Override
    protected void initViews() {
        ck_user_agreement.setOnCheckedChangeListener(this);
        // Enter on the code field submits like the login button, with the same agreement and
        // network checks. Only key-down counts, so one press submits once, and the key is
        // consumed.
        et_verification_code.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    if (agreementChecked){
                        if (NetworkUtils.isNetworkAvailable(QuickLoginActivity.this)){
                            quickLogin();
                        }else {
                            showToast("数据异常,请重试");
                        }
                    }else {
                        showToast("请同意用户协议");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        agreementChecked = isChecked;
    }

    /**
     * The request label needs no extra guard here: from the countdown's first tick the label is
     * unclickable, which stops a second SMS request until onFinish.
     */
    @OnClick({R.id.btn_login, R.id.tv_obtain_verification_code, R.id.tv_user_agreement, R.id.iv_back})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_obtain_verification_code:
                // 发送短信
                if (NetworkUtils.isNetworkAvailable(this)){
                    sendVerificationCode();
                }else {
                    showToast("网络异常");
                }
                break;
            // The agreement is checked before the network, so an unticked box shows its own
            // message even when offline.
            case R.id.btn_login:
                //隐藏软键盘
                hiddenKeyboard(lin_main);
                // 登录
                if (agreementChecked){
                    if (NetworkUtils.isNetworkAvailable(this)){
                        quickLogin();
                    }else {
                        showToast("数据异常,请重试");
                    }
                }else {
                    showToast("请同意用户协议");
                }
                break;
            case R.id.tv_user_agreement:
                openUserAgreement();
                break;
        }
    }

    // 发送验证码倒计时
    private CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1000) {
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
        codeTimer.cancel();
    }

    /**
     * Checks the phone format, then the code's format and a minimum of 3 characters, so "12" is
     * refused. It then posts the username without spaces, an empty password and the trimmed code
     * to the same login path the password screen uses.
     */
    private void quickLogin() {
        if (StringUtils.isInvalidFormat(et_phone_num.getText().toString())){
            showToast("手机号格式不正确");
        }else if (StringUtils.isInvalidFormat(et_verification_code.getText().toString())||
                et_verification_code.getText().toString().length() < 3){
            showToast("验证码输入有误");
        }else {
            HashMap<String,String> map = new HashMap<>();
            map.put("username",et_phone_num.getText().toString().trim().replaceAll(" ",""));
            map.put("password","");
            map.put("code",et_verification_code.getText().toString().trim());
            new ApiClient().requestJson("passport/login", map, null, null, 1, new RequestCallback() {
                @Override
                public void onFailure() {
                    showToast("");
                }

                @Override
                public void onSuccess(List<?> data) {
                    try {
                        String body = (String) data.get(0);
                        JSONObject result = new JSONObject(body);
                        // 只记录返回码，响应中含有登录令牌
                        Log.d("快速登录", result.optString("code"));
                        // The code is read with optString and parsed to an int before comparing
                        // with CODE_SUCCESS; any other code shows the server's msg.
                        int code = Integer.valueOf(result.optString("code"));
                        if (code == CODE_SUCCESS){
                            JSONObject jsonObject = result.optJSONObject("data");
                            JSONObject resultuser = jsonObject.optJSONObject("user");
                            UserBean user = new UserBean();
                            // getInt, unlike the opt reads around it, throws JSONException when
                            // uid is missing or not numeric, so such a response ends in the error
                            // toast instead of a login.
                            user.setUid(resultuser.getInt("uid"));
                            user.setUsername(resultuser.optString("username"));
                            user.setNickname(resultuser.optString("nickname"));
                            user.setRealname(resultuser.optString("realname"));
                            user.setIdCard(resultuser.optString("idcard"));
                            user.setSex(resultuser.optInt("sex"));
                            user.setBirthday(resultuser.optString("birthday"));
                            user.setAvatar(resultuser.optString("avatar"));
                            user.setRegOs(resultuser.optString("reg_os"));
                            user.setRegFrom(resultuser.optString("reg_from"));
                            user.setRegIp(resultuser.optString("reg_ip"));
                            user.setLastLoginIp(resultuser.optString("last_login_ip"));
                            user.setLastLoginAt(resultuser.optString("last_login_at"));
                            user.setCreatedAt(resultuser.optString("created_at"));
                            user.setUpdatedAt(resultuser.optString("updated_at"));
                            //记录上次登录用户
                            LastSuccessLoginInfoBean loginRecord = new LastSuccessLoginInfoBean();
                            loginRecord.setPhoneNum(resultuser.optString("username"));
                            SharedPrefsHelper.getInstance().setLastLoginInfo(loginRecord);
                            SharedPrefsHelper.getInstance().setLoginToken(jsonObject.getString("token"));
                            SharedPrefsHelper.getInstance().setLoginUser(user);
                            SharedPrefsHelper.getInstance().setUserLogin(true);
                            showToast("登录成功");
                            // When LoginActivity opened this screen with code 1001, this RESULT_OK
                            // makes it close as well.
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            showToast(result.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("数据异常,请重试");
                    }
                }
            });
        }
    }

    /**
         * 发送验证码
         */
    private void sendVerificationCode() {
        // The watcher's spaces are removed before the format check and before sending, so "123
        // 4567 8901" is checked and sent as "12345678901".
        if (StringUtils.isInvalidFormat(et_phone_num.getText().toString().trim().replaceAll(" ", ""))) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }else{
                    //发送验证码请求
            codeTimer.start();
            // The countdown was started before this request is built, so the label stays locked
            // for the full 60 s whether or not the SMS request succeeds.
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", et_phone_num.getText().toString().trim().replaceAll(" ", ""));
            map.put("type", "user.fastLogin");
            new ApiClient().requestJson("passport/sms", map, null, null, 1, new RequestCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(List<?> data) {
                    try {
                        String body = (String) data.get(0);
                        JSONObject result = new JSONObject(body);
                        int code = Integer.valueOf(result.getString("code"));
                        // Both outcomes only show a toast; a JSON error is printed and shows
                        // nothing to the user.
                        if (code == CODE_SUCCESS) {
                            Toast.makeText(QuickLoginActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
                        } else {
                            showToast("发送短信失败" );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fetches settings from "common/env" with an empty body and opens UserAgreementActivity with
     * the returned accord_url. A missing accord_url is passed as an empty string, and a
     * non-success code shows the server's msg instead.
     */
    public void openUserAgreement() {
        HashMap<String,String> map = new HashMap<>();
        new ApiClient().requestJson("common/env",map,null,null,0,new RequestCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(List<?> data) {
                try {
                    String body = (String) data.get(0);
                    JSONObject result = new JSONObject(body);
                    int code =Integer.valueOf(result.getString("code"));
                    if (code==CODE_SUCCESS){
                        JSONObject all = result.getJSONObject("data");
                        Intent intent=new Intent(QuickLoginActivity.this, UserAgreementActivity.class);
                        intent.putExtra("accord_url",all.optString("accord_url"));
                        startActivity(intent);
                    }else {
                        showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

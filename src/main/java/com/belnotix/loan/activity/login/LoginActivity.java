/*
 * Handles password login. It spaces the phone number as the user types and pre-fills it from the
 * last successful login. On the login button or the Enter key it checks the fields and posts them
 * to "passport/login". A success saves the user, token and last phone number through
 * SharedPrefsHelper, then returns RESULT_OK and closes. The quick-login, forgot-password and
 * register screens are opened for a result with request code 1001. A RESULT_OK from any of them
 * also closes this screen with RESULT_OK, so the caller sees one outcome whichever path signed the
 * user in.
 */
package com.belnotix.loan.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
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

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    /**
     * Phone field; its text carries the display spaces added by the watcher in initData, which
     * passwordLogin strips before sending.
     */
    @BindView(R.id.et_login_phone)
    EditText et_login_phone; //手机号
    @BindView(R.id.et_login_password)
    EditText et_login_password;
    @BindView(R.id.iv_input_password_eye)
    ImageView iv_input_password_eye; //密码可视按钮
    @BindView(R.id.lin_main)
    LinearLayout lin_main;
    /**
     * Whether the password is shown as plain text; starts false and is flipped only by the eye
     * button, so it must stay in step with the transformation method last set on the field.
     */
    private boolean passwordVisible = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        // Enter on the password field works like the login button: hide the keyboard, then log in
        // only if a network is available. Returning true consumes the key, while every other key
        // returns false so the field still handles it normally.
        et_login_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter triggers, so one press (down then up) does not
                // start two logins.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)){
                        passwordLogin();
                    }else {
                        showToast("数据异常,请重试");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Keeps the number in a 3-4-4 layout by acting only at lengths 4 and 9, where a space is
        // due. Typing "1234" gives "123 4". Pressing backspace on "123 4" leaves "123 ", whose
        // trailing space is cut to "123", so one backspace removes both the digit and the space.
        // Likewise "123 45678" becomes "123 4567 8". Each setText fires this watcher again, but
        // the new length (5, 3, 10 or 8) matches no case, so it does not loop.
        et_login_phone.addTextChangedListener(new TextWatcher() {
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
                        et_login_phone.setText(phone);
                        // setText moves the cursor to the start, so it is put back at the end to
                        // let typing continue.
                        et_login_phone.setSelection(phone.length());
                    } else {
                        phone = phone.substring(0, 3) + " " + phone.substring(3);
                        et_login_phone.setText(phone);
                        et_login_phone.setSelection(phone.length());
                    }

                } else if (length == 9) {
                    if (phone.substring(8).equals(new String(" "))) {
                        phone = phone.substring(0, 8);
                        et_login_phone.setText(phone);
                        et_login_phone.setSelection(phone.length());
                    } else {
                        phone = phone.substring(0, 8) + " " + phone.substring(8);
                        et_login_phone.setText(phone);
                        et_login_phone.setSelection(phone.length());
                    }
                }
            }
        });

        //获取历史登录信息
        if (SharedPrefsHelper.getInstance().getLastLoginInfo() != null){
            String username = SharedPrefsHelper.getInstance().getLastLoginInfo().getPhoneNum();
            // An 11-character username is shown in the same 3-4-4 layout as the watcher, for
            // example "12345678901" becomes "123 4567 8901"; any other is shown as stored.
            et_login_phone.setText(StringUtils.formatPhone(username));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 1001, which all three child screens started in onClick
        // use, is passed up; a cancelled child leaves this screen open so the user can try again.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1001:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }


    /**
     * One handler for all six listed view ids; a view whose id is not in this list never reaches
     * the switch.
     */
    @OnClick({R.id.login_back_icon, R.id.btn_login, R.id.login_forget, R.id.login_register, R.id.btn_login_quick, R.id.iv_input_password_eye})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back_icon:
                finish();
                break;
            case R.id.btn_login:
                //隐藏软键盘
                hiddenKeyboard(lin_main);
                // The tracking event is sent on every button press, before the network check, so
                // it counts attempts rather than successful logins.
                EventTracker.trackEvent(this, "C2_1_login", "登录");
                if (NetworkUtils.isNetworkAvailable(this)){
                    passwordLogin();
                }else {
                    showToast("数据异常,请重试");
                }
                break;
            case R.id.btn_login_quick:
                startActivityForResult(new Intent(this, QuickLoginActivity.class), 1001);
                break;
            case R.id.login_forget:
                startActivityForResult(new Intent(this, ForgetPasswordActivity.class), 1001);
                break;
            case R.id.login_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 1001);
                break;
            case R.id.iv_input_password_eye:
                // Toggles between masked and plain text and swaps the eye icon to match;
                // HideReturnsTransformationMethod shows the characters as typed.
                if (passwordVisible) {
                    //隐藏
                    et_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_input_password_eye.setImageResource(R.mipmap.login_eye);
                    passwordVisible = false;
                } else {
                    //可见
                    et_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_input_password_eye.setImageResource(R.mipmap.login_eye_open);
                    passwordVisible = true;
                }
                break;
        }
    }

    /**
     * Validates phone format, then password format, then password length, showing only the first
     * failure. It then posts username, password and an empty code to "passport/login";
     * QuickLoginActivity posts to the same path with an empty password and a filled code.
     */
    private void passwordLogin() {
        if (StringUtils.isInvalidFormat(et_login_phone.getText().toString())) {
            showToast("手机号格式不正确");
        } else if (StringUtils.isInvalidFormat(et_login_password.getText().toString())) {
            showToast("密码格式不正确");
        } else if (et_login_password.getText().toString().length() < 6 || et_login_password.getText().toString().length() > 20) {
            showToast("请设置6-20位密码");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The server gets digits only: "123 4567 8901" is sent as "12345678901".
            map.put("username", et_login_phone.getText().toString().trim().replaceAll(" ", ""));
            map.put("password", et_login_password.getText().toString().trim());
            map.put("code", "");
            new ApiClient().requestJson("passport/login", map, null, null, 1, new RequestCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(List<?> data) {
                    try {
                        String body = (String) data.get(0);
                        JSONObject result = new JSONObject(body);
                        // The code arrives as a string field and is parsed to an int before
                        // comparing with the base activity's CODE_SUCCESS; any other code shows
                        // the server's msg.
                        int code = Integer.valueOf(result.getString("code"));
                        if (code == CODE_SUCCESS) {
                            //登录成功
                            JSONObject jsonObject = result.optJSONObject("data");
                            JSONObject resultuser = jsonObject.optJSONObject("user");
                            // Fields read with opt getters fall back to 0 or an empty string when
                            // absent, so a partial user object still completes the login.
                            UserBean user = new UserBean();
                            user.setUid(resultuser.optInt("uid"));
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
                            // Unlike the opt reads, getString throws JSONException if "token" is
                            // absent, so the user and logged-in flag are then not saved and the
                            // error toast shows instead.
                            SharedPrefsHelper.getInstance().setLoginToken(jsonObject.getString("token"));
                            SharedPrefsHelper.getInstance().setLoginUser(user);
                            SharedPrefsHelper.getInstance().setUserLogin(true);
                            setResult(RESULT_OK);
                            finish();
                        } else {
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
}

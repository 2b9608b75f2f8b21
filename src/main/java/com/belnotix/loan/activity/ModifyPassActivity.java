/*
 * Resets the logged-in user's password through a phone SMS code. The phone field is prefilled from
 * the stored login user and formatted with spaces into groups of four digits as the user types.
 * Spaces are stripped again before either request is sent. The code button starts a 60-second
 * countdown and asks the server to send a code. Submit checks that both password fields match,
 * sends phone, password and code, and on success saves the returned token and user, marks the user
 * logged in and opens MainActivity. The single countdownTimer field is shared by onClick and
 * onDestroy.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassActivity extends BaseActivity {
    @BindView(R.id.et_password_phone)
    EditText et_password_phone;
    @BindView(R.id.et_password_validcode)
    EditText et_password_validcode;
    @BindView(R.id.et_password_input)
    EditText et_password_input;
    @BindView(R.id.et_password_again)
    EditText et_password_again;
    @BindView(R.id.btn_password_validcode_get)
    Button btn_password_validcode_get;
    /**
     * previousLength is recorded before each edit and compared with currentLength afterwards to
     * tell typing from deleting.
     */
    private int previousLength = 0;
    private int currentLength = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_modify_pass);
        setTitle("修改密码");
    }

    @Override
    protected void initData() {

        // 获取用户名
        UserBean userBean = SharedPrefsHelper.getInstance().getLoginUser();
        String username = userBean.getUsername();
        // This is the field both requests read, after its spaces are removed.
        et_password_phone.setText(username);

    }

    @Override
    protected void initViews() {
        et_password_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "13813" reaches length 5, so a space goes before the last digit, giving
                // "1381 3". At length 10 ("1381 3xxxx") another goes in before the tenth
                // character, so digits stay in groups of four.
                String editable = et_password_phone.getText().toString();
                currentLength = editable.length(); //当前的长度
                if (currentLength > previousLength) { //大于上一次的
                    if (editable.length() % 5 == 0) { //为5的倍数的时候添加空格
                        editable = new StringBuffer(editable).insert(editable.length() - 1, " ").toString();
                        // setText runs the watcher again, but beforeTextChanged then records the
                        // old length (5) and the new length 6 is not a multiple of 5, so nothing
                        // is inserted a second time.
                        et_password_phone.setText(editable);
                        et_password_phone.setSelection(et_password_phone.getText().length());
                    }

                } else { // 删除的时候判断当前长度

                    // Deleting the digit after a space, as "1381 3" to "1381 ", also drops the now
                    // trailing space, leaving "1381".
                    if (editable.endsWith(" ")) {
                        editable = new StringBuffer(editable).delete(currentLength - 1, currentLength).toString();
                        et_password_phone.setText(editable);
                        et_password_phone.setSelection(et_password_phone.getText().length());
                    }
                }

            }
        });
    }
    @OnClick({R.id.btn_password_validcode_get, R.id.btn_password_submit,R.id.head_iv_back })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_password_validcode_get:
                // The countdown starts on each click, before and apart from the phone check inside
                // requestSmsCode; while it runs, onTick keeps the button unclickable.
                countDownTimer.start();
                // 请求短信验证码
                requestSmsCode();
                break;
            case R.id.btn_password_submit:
                submitNewPassword();
                break;
            case R.id.head_iv_back:
                finish();
                break;
        }
    }
    private void submitNewPassword() {
        // Only equality of the two entries is checked here; any other rule is left to the server's
        // reply.
        if (!et_password_input.getText().toString().equals(et_password_again.getText().toString())) {
            showToast("密码前后不对应");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The displayed grouping spaces are removed so the username is sent as plain digits.
        params.put("username", et_password_phone.getText().toString().trim().replaceAll(" ", ""));
        params.put("password", et_password_input.getText().toString().trim());
        params.put("code", et_password_validcode.getText().toString().trim());
        ApiClient apiClient = new ApiClient();
        apiClient.requestJson("passport/password", params, null, null, 1, new RequestCallback() {
            @Override
            public void onSuccess(List<?> resultLis) {
                try {
                    String resultString = (String) resultLis.get(0);
                    JSONObject result = new JSONObject(resultString);
                    int code = Integer.valueOf(result.getString("code"));
                    if (code == CODE_SUCCESS) {
                        JSONObject dataObject = result.getJSONObject("data");
                        JSONObject userObject = dataObject.getJSONObject("user");
                        UserBean userBean = new UserBean();
                        userBean.setUid(userObject.getInt("uid"));
                        userBean.setUsername(userObject.getString("username"));
                        userBean.setNickname(userObject.getString("nickname"));
                        userBean.setRealname(userObject.getString("realname"));
                        userBean.setIdCard(userObject.getString("idcard"));
                        userBean.setSex(userObject.getInt("sex"));
                        userBean.setBirthday(userObject.getString("birthday"));
                        userBean.setAvatar(userObject.getString("avatar"));
                        userBean.setRegOs(userObject.getString("reg_os"));
                        userBean.setRegFrom(userObject.getString("reg_from"));
                        userBean.setRegIp(userObject.getString("reg_ip"));
                        userBean.setLastLoginIp(userObject.getString("last_login_ip"));
                        userBean.setLastLoginAt(userObject.getString("last_login_at"));
                        userBean.setCreatedAt(userObject.getString("created_at"));
                        userBean.setUpdatedAt(userObject.getString("updated_at"));
                        // The token sits directly under "data" while the user fields come from
                        // "data.user".
                        String token = dataObject.getString("token");
                        SharedPrefsHelper.getInstance().setLoginToken(token);                                  // 保存token
                        SharedPrefsHelper.getInstance().setLoginUser(userBean);                                 // 保存用户信息
                        SharedPrefsHelper.getInstance().setUserLogin(true);
                        Toast.makeText(ModifyPassActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                        // MainActivity is started on success, and this screen is not finished
                        // here.
                        startActivity(new Intent(ModifyPassActivity.this, MainActivity.class));
                    } else {
                        String msg = result.getString("msg");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected JSON shape, including a missing user field,
                    // ends here with a retry message and nothing stored.
                    showToast("数据异常,请重试");
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Counts down 60 seconds in 1-second ticks. millisUntilFinished is the remaining milliseconds, and integer
     * division truncates it, so 59,950 shows as 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_password_validcode_get.setClickable(false);
            btn_password_validcode_get.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            btn_password_validcode_get.setClickable(true);
            btn_password_validcode_get.setText("重新获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would keep ticking on this closed screen's views.
        countDownTimer.cancel();
    }


    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // The phone is sent only if it passes StringUtils.isValidPhone after its spaces are
        // removed.
        String mobile = et_password_phone.getText().toString().trim().replaceAll(" ", "");
        if (StringUtils.isValidPhone(mobile)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", et_password_phone.getText().toString().trim().replaceAll(" ", ""));
            params.put("type", "user.resetPassword");
            ApiClient apiClient = new ApiClient();
            apiClient.requestJson("passport/sms", params, null, null, 1, new RequestCallback() {
                @Override
                public void onSuccess(List<?> resultLis) {
                    String resultString = (String) resultLis.get(0);
                    // The server refuses in the body ({"code":500,...}), which also arrives here.
                    try {
                        // optInt gives 0 instead of throwing when "code" is missing or not a
                        // number.
                        showToast(new JSONObject(resultString).optInt("code") == CODE_SUCCESS ? "发送成功" : "发送失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    showToast("发送失败");
                }
            });
        }
    }
}

/*
 * Runs a credit-verification screen with four rows and a next button. Each row or next tap first
 * goes through checkLocationPermission, which posts the coordinates to user/syncInfo. Only a
 * successful sync calls openAuthPage, which acts on the id saved in clickedViewId. Row states live
 * in authItems, are filled from the user/status reply in fixed index order, and are drawn by
 * refreshAuthStatus. The shared pendingAction decides whether that reply redraws the rows or,
 * after a next tap, routes by overall user status in handleAuthStatus; onResume refetches, so rows
 * update when the user returns.
 */
package com.belnotix.loan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.statistics.EventTracker;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.CertificationStatusBean;
import com.belnotix.loan.model.UserStatusBean;
import com.belnotix.loan.net.ApiClient;
import com.belnotix.loan.net.RequestCallback;
import com.belnotix.loan.util.NetworkUtils;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.TwoSelectPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 信用认证
public class CreditAuthActivity extends BaseActivity {

    /**
     * Right-side header text, icon and line; initData dims all three.
     */
    @BindView(R.id.auth_tv_right)
    TextView tvRight;
    @BindView(R.id.auth_imag_right)
    ImageView ivRight;
    @BindView(R.id.auth_line_right)
    ImageView lineRight;

    // 芝麻认证布局
    @BindView(R.id.auth_zhima_layout)
    RelativeLayout auth_zhima_layout;
    // 电商认证布局
    @BindView(R.id.auth_ds_layout)
    RelativeLayout auth_ds_layout;
    // 手机认证布局
    @BindView(R.id.auth_phone_layout)
    RelativeLayout auth_phone_layout;
    // 身份证认证布局
    @BindView(R.id.auth_jjk_layout)
    RelativeLayout auth_jjk_layout;

    @BindView(R.id.auth_zhima_tv)
    TextView auth_zhima_tv;
    @BindView(R.id.auth_ds_tv)
    TextView auth_ds_tv;
    @BindView(R.id.auth_phone_tv)
    TextView auth_phone_tv;
    @BindView(R.id.auth_jjk_tv)
    TextView auth_jjk_tv;


    // 芝麻指示箭头
    @BindView(R.id.auth_zhima_arrow)
    ImageView auth_zhima_arrow;
    // 电商指示箭头
    @BindView(R.id.auth_ds_arrow)
    ImageView auth_ds_arrow;
    // 手机指示箭头
    @BindView(R.id.auth_phone_arrow)
    ImageView auth_phone_arrow;
    // 身份证指示箭头
    @BindView(R.id.auth_jjk_arrow)
    ImageView auth_jjk_arrow;

    /**
     * Root layout used as the anchor when the Taobao/JD popup is shown at the bottom of the
     * screen.
     */
    @BindView(R.id.full_layou)
    LinearLayout mFullLayout;

    /**
     * Kept in a field so the listener callbacks and onKeyDown can dismiss the popup on screen;
     * null until the e-commerce row is first opened.
     */
    private TwoSelectPopup authPopup;
    /**
     * Id of the last tapped row or next button; openAuthPage switches on it once a location sync
     * succeeds.
     */
    private int clickedViewId;
    /**
     * Same object as this, set in setLayout; the anonymous popup listener uses it because this
     * inside the listener refers to the listener, not the activity.
     */
    private Activity hostActivity;

    /**
     * Both permissions are requested together under request code 1, and onRequestPermissionsResult
     * requires both to be granted.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    /**
     * Indexes 0 to 3 hold the zhima, ds, phone and jjk rows in that order; fetchUserStatus writes
     * server fields by these fixed indexes, so the order built in initAuthItems must not change.
     * Null until setLayout runs initAuthItems.
     */
    List<CertificationStatusBean> authItems;
    /**
     * Either "updatestatus", so a status reply redraws the rows, or "nextstep", so the reply goes
     * through handleAuthStatus and the value is then reset to "updatestatus".
     */
    private String pendingAction = "updatestatus";

    /**
     * Must run after ButterKnife.bind, because it copies the bound view fields into the beans and
     * they are null before binding. Every row starts at status 0 until a status reply overwrites
     * it.
     */
    private void initAuthItems() {
        authItems = new ArrayList<>();
        // The three arrays are parallel: entry i of each belongs to the same row.
        TextView[] statusTextViews = new TextView[]{auth_zhima_tv, auth_ds_tv, auth_phone_tv, auth_jjk_tv};
        ImageView[] arrowImageViews = new ImageView[]{auth_zhima_arrow, auth_ds_arrow, auth_phone_arrow, auth_jjk_arrow};
        RelativeLayout[] layoutViews = new RelativeLayout[]{auth_zhima_layout, auth_ds_layout, auth_phone_layout, auth_jjk_layout};
        for (int i = 0; i < statusTextViews.length; i++) {
            CertificationStatusBean statusBean = new CertificationStatusBean();
            statusBean.setStatusView(statusTextViews[i]);
            statusBean.setArrowView(arrowImageViews[i]);
            statusBean.setItemLayout(layoutViews[i]);
            statusBean.setStatus(0);
            authItems.add(statusBean);
        }
    }

    //进入对应的认证页面
    private void openAuthPage() {
        // Reached only from a successful location sync. Row cases log an event and open that row's
        // screen, while the next-button case refetches status in "nextstep" mode.
        switch (clickedViewId) {
            case R.id.auth_zhima_layout:
                //芝麻信用认证
                EventTracker.trackEvent(this, "A3_Sesame_certificate", "芝麻信用认证");
                startActivity(new Intent(this, SesameCreditH5Activity.class));
                break;
            case R.id.auth_ds_layout:
                // The upper option opens the Taobao screen and the lower one the JD screen; each
                // dismisses the popup first.
                authPopup = new TwoSelectPopup(this, "淘宝认证", "京东认证", new TwoSelectPopup.TwoSelectListener() {
                    @Override
                    public void onUp() {
                        authPopup.dismiss();
                        EventTracker.trackEvent(hostActivity, "A3_taobao_certificate", "淘宝认证");
                        startActivity(new Intent(hostActivity, TaobaoAuthH5Activity.class));
                    }

                    @Override
                    public void onDown() {
                        authPopup.dismiss();
                        EventTracker.trackEvent(hostActivity, "A3_jingdong_certificate", "京东认证");
                        startActivity(new Intent(hostActivity, JDAuthActivity.class));
                    }
                });
                authPopup.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.auth_phone_layout:
                // 手机认证
                EventTracker.trackEvent(this, "A3_phonenum_certificate", "手机号认证");
                startActivity(new Intent(this, PhoneCreditH5Activity.class));
                break;
            case R.id.auth_jjk_layout:
                // 身份证认证
                EventTracker.trackEvent(this, "A3_idCard_certificate", "身份证认证");
                startActivity(new Intent(this, IdCardVerificationActivity.class));
                break;
            case R.id.consume_auth_next:
                // Set before fetching so the reply is handed to handleAuthStatus instead of
                // refreshAuthStatus.
                pendingAction = "nextstep";
                fetchUserStatus();
                break;
        }
    }

    /**
     * Status codes: 0 not started (arrow shown), 1 in progress, 2 verified, -1 failed. Other
     * values leave the row unchanged. Rows set to 1 or 2 become unclickable; 0 and -1 make them
     * clickable again.
     */
    private void refreshAuthStatus() {
        // Touches only views; the statuses themselves come from the latest fetchUserStatus reply.
        for (int i = 0; i < authItems.size(); i++) {
            CertificationStatusBean statusBean = authItems.get(i);
            switch (statusBean.getStatus()) {
                case 0:
                    statusBean.getArrowView().setVisibility(View.VISIBLE);
                    statusBean.getStatusView().setVisibility(View.GONE);
                    statusBean.getItemLayout().setClickable(true);
                    break;
                case 2:
                    statusBean.getStatusView().setVisibility(View.VISIBLE);
                    statusBean.getStatusView().setText("已认证");
                    statusBean.getArrowView().setVisibility(View.GONE);
                    statusBean.getItemLayout().setClickable(false);
                    break;
                case -1:
                    statusBean.getStatusView().setVisibility(View.VISIBLE);
                    statusBean.getStatusView().setText("认证失败");
                    statusBean.getArrowView().setVisibility(View.GONE);
                    statusBean.getItemLayout().setClickable(true);
                    break;
                case 1:
                    statusBean.getStatusView().setVisibility(View.VISIBLE);
                    statusBean.getStatusView().setText("认证中");
                    statusBean.getArrowView().setVisibility(View.GONE);
                    statusBean.getItemLayout().setClickable(false);
                    break;
            }
        }
    }

    private void fetchUserStatus() {
        HashMap<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        // Sends an empty parameter map. onFailure does nothing, so after a network error the rows
        // keep their last state and a next tap gets no response.
        apiClient.requestJson("user/status", params, null, null, 0, new RequestCallback() {
            @Override
            public void onSuccess(List<?> data) {
                String result = (String) data.get(0);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = Integer.valueOf(resultJson.optString("code"));
                    // Any code other than CODE_SUCCESS leaves the rows and the saved state
                    // untouched.
                    if (code == CODE_SUCCESS) {
                        JSONObject dataJson = resultJson.optJSONObject("data");
                        JSONObject userStatusJson = dataJson.optJSONObject("user_status");
                        UserStatusBean userStatusBean = new UserStatusBean();
                        // This overall status is what handleAuthStatus later switches on, through
                        // the copy saved below.
                        userStatusBean.setStatus(userStatusJson.optInt("status"));
                        userStatusBean.setUid(userStatusJson.optInt("uid"));
                        userStatusBean.setUpdatedAt(userStatusJson.optString("updated_at"));
                        userStatusBean.setCreatedAt(userStatusJson.optString("created_at"));
                        userStatusBean.setBigproveZmxy(userStatusJson.optInt("bigprove_zmxy"));
                        // Each server field is written to the row with the matching index from
                        // initAuthItems.
                        authItems.get(0).setStatus(userStatusBean.getBigproveZmxy());//芝麻认证
                        userStatusBean.setBigproveCommerce(userStatusJson.optInt("bigprove_commerce"));
                        authItems.get(1).setStatus(userStatusBean.getBigproveCommerce());//电商认证
                        userStatusBean.setBigproveMobile(userStatusJson.optInt("bigprove_mobile"));
                        authItems.get(2).setStatus(userStatusBean.getBigproveMobile());//运营商认证
                        userStatusBean.setBigproveIdphoto(userStatusJson.optInt("bigprove_idphoto"));
                        authItems.get(3).setStatus(userStatusBean.getBigproveIdphoto());//身份证认证
                        userStatusBean.setBigproveBase(userStatusJson.optInt("bigprove_base"));
                        // Saved before the routing below, because handleAuthStatus reads the
                        // status back from SharedPrefsHelper rather than from this bean.
                        SharedPrefsHelper.getInstance().setLoginUserStatus(userStatusBean);

                        // When account_limit is absent nothing is saved, so an earlier saved
                        // account stays for handleAuthStatus to pass on. updateTime is read as a
                        // long and stored as its decimal string.
                        JSONObject cashAccountJson = dataJson.optJSONObject("account_limit");
                        CashAccountBean accountBean = new CashAccountBean();
                        if (cashAccountJson != null) {
                            accountBean.setAmount(cashAccountJson.optInt("amount"));
                            accountBean.setAccountId(cashAccountJson.optInt("accountId"));
                            accountBean.setFrozenStatus(cashAccountJson.optInt("frozenStatus"));
                            accountBean.setUpdateTime(String.valueOf(cashAccountJson.optLong("updateTime")));
                            accountBean.setAvailable(cashAccountJson.optInt("available"));
                            accountBean.setFrozenAmount(cashAccountJson.optInt("frozenAmount"));
                            SharedPrefsHelper.getInstance().setCashAccount(accountBean);
                        }

                        // pendingAction is reset only on the nextstep path; a reply in
                        // updatestatus mode just redraws the rows.
                        if (pendingAction.equals("updatestatus")) {
                            refreshAuthStatus();
                        } else if (pendingAction.equals("nextstep")) {
                            pendingAction = "updatestatus";
                            handleAuthStatus();
                        }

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

    // 根据用户审核状态跳转
    private void handleAuthStatus() {
        // Reads the status that fetchUserStatus saved just before calling this method.
        UserStatusBean userStatusBean = SharedPrefsHelper.getInstance().getLoginUserStatus();
        switch (userStatusBean.getStatus()) {
            // For status 0, any row below 1 (not started or failed) stops with a prompt. For
            // example, rows 2, 1, 2, -1 stop at the last row. The wait message appears only when
            // every row is 1 or 2.
            case 0:
                for (int i = 0; i < authItems.size(); i++) {
                    if (authItems.get(i).getStatus() < 1) {
                        showToast("请先完成必要认证信息");
                        return;
                    }
                }
                showToast("请等待资料验证和风控审核");
                break;
            // Status 3 opens AuthOnCheckResultActivity and keeps this screen on the back stack.
            case 3:
                Intent intent1 = new Intent(this, AuthOnCheckResultActivity.class);
                startActivity(intent1);
                break;
            // Statuses 4 and 5 both open AuthResultActivity with authResult 1 and the saved cash
            // account. They differ only in is_bind_card (false for 4, true for 5), and both close
            // this screen.
            case 4:
                Intent intent2 = new Intent(hostActivity, AuthResultActivity.class);
                intent2.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                intent2.putExtra("is_bind_card", false);
                intent2.putExtra("authResult", 1);
                startActivity(intent2);
                finish();
                break;
            case 5:
                Intent intent3 = new Intent(hostActivity, AuthResultActivity.class);
                intent3.putExtra("authResult", 1);
                intent3.putExtra("account_limit", SharedPrefsHelper.getInstance().getCashAccount());
                intent3.putExtra("is_bind_card", true);
                startActivity(intent3);
                finish();
                break;
            // Statuses -3 and -4 open AuthResultActivity with authResult 3 and no account, leaving
            // this screen open. Any status not listed does nothing.
            case -3:
                Intent intent5 = new Intent(hostActivity, AuthResultActivity.class);
                intent5.putExtra("authResult", 3);
                startActivity(intent5);
                break;
            case -4:
                Intent intent6 = new Intent(hostActivity, AuthResultActivity.class);
                intent6.putExtra("authResult", 3);
                startActivity(intent6);
                break;
        }
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        // With both permissions held, a sync is sent only when neither coordinate still equals
        // Double.MIN_VALUE, which this code treats as no location yet. Otherwise the user is asked
        // to turn location on.
        if (checkPermissions(locationPermissions)) {
            if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                syncLocationInfo();
            } else {
                showToast("请在系统设置中打开定位开关");
            }
        } else {
            // Request code 1 is the one onRequestPermissionsResult matches, and the sync then runs
            // from there.
            ActivityCompat.requestPermissions(this, locationPermissions, 1);
        }

    }

    /**
     * 同步位置信息到服务器
     */
    private void syncLocationInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Coordinates are turned into strings by concatenation with an empty string.
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        params.put("gps_address", address);
        ApiClient apiClient = new ApiClient();
        // The code field is read with getString, so a reply without it throws JSONException and is
        // only logged. On failure or a non-success code, the tapped page is not opened.
        apiClient.requestJson("user/syncInfo", params, null, null, 1, new RequestCallback() {
            @Override
            public void onSuccess(List<?> data) {
                String result = (String) data.get(0);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = Integer.valueOf(resultObj.getString("code"));
                    if (code == CODE_SUCCESS) {
                        // This is the only caller of openAuthPage, so a row opens only after its
                        // location sync succeeds.
                        openAuthPage();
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
        // Set first so the listeners created later can reach the activity.
        hostActivity = this;
        setContentView(R.layout.activity_credit_auth);
        setTitle("信用认证");
        // Must precede initAuthItems, which reads the bound fields.
        ButterKnife.bind(this);
        startLocation();
        // This check runs at setup before any tap, so a successful sync here calls openAuthPage
        // with whatever clickedViewId holds at that moment.
        checkLocationPermission();
        initAuthItems();
    }

    @Override
    protected void initData() {
        tvRight.setTextColor(getResources().getColor(R.color.white_30));
        // ImageView.setAlpha(int) takes 0 to 255, so 127 is about half opaque; together with the
        // white_30 text color this dims the right header item.
        ivRight.setAlpha(127);
        lineRight.setAlpha(127);
    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.auth_zhima_layout, R.id.auth_ds_layout, R.id.auth_phone_layout, R.id.auth_jjk_layout, R.id.consume_auth_next, R.id.head_iv_back})
    public void onClick(View view) {
        // The five action ids all go through the location check. The id is stored right after the
        // check starts, and openAuthPage reads it when the sync reply arrives.
        switch (view.getId()) {
            case R.id.auth_zhima_layout:
            case R.id.auth_ds_layout:
            case R.id.auth_phone_layout:
            case R.id.auth_jjk_layout:
            case R.id.consume_auth_next:
                checkLocationPermission();
                clickedViewId = view.getId();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is open, a key press only dismisses it and is not passed on, so back
        // closes the popup instead of the screen.
        if (authPopup != null && authPopup.isShowing()) {
            authPopup.dismiss();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; other codes are ignored.
        switch (requestCode) {
            case 1:
                // 两项定位权限都需授予
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // A grant calls syncLocationInfo directly, without the coordinate check done
                    // in checkLocationPermission.
                    syncLocationInfo();
                } else {
                    showToast("请在系统设置中打开定位开关");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location every time the screen comes back to the front.
        startLocation();
        // With no network the status fetch is skipped and the rows keep their previous state.
        // Otherwise the refetch, normally in "updatestatus" mode, redraws the rows after a
        // verification screen closes.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("网络开小差啦 请稍后再试");
            return;
        }else {
            fetchUserStatus();
        }
    }

}

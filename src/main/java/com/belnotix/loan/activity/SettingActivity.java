/*
 * Routes the settings menu taps to password change, feedback, sharing, store rating and logout.
 * Sharing opens a bottom popup whose four callbacks each pass a ShareSDK platform name to share.
 * Logout first asks for confirmation in a dialog and only then clears the stored session.
 */
package com.belnotix.loan.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.belnotix.loan.R;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.CommonDialog;
import com.belnotix.loan.views.SharePopup;

/**
 * 设置
 * Started by MainActivity for request 1004. Logging out clears the stored login state and
 * returns RESULT_OK, on which MainActivity resets its side menu.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.full_layou)
    LinearLayout mFullLayout;

    /**
     * Kept as a field so share can dismiss the popup once a platform is chosen; a new one is built
     * on each share tap.
     */
    private SharePopup sharePopup;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_setting);
        setTitle("设置");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.head_iv_back, R.id.setting_password_layout, R.id.setting_feedback,
            R.id.setting_share_layout, R.id.setting_mark_layout, R.id.setting_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_iv_back:
                finish();
                break;
            case R.id.setting_password_layout:
                startActivity(new Intent(this, ModifyPassActivity.class));
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_share_layout:
                sharePopup = new SharePopup(this, new SharePopup.ShareListener() {
                    @Override
                    public void onWxFriend() {
                        // These platform names are passed to ShareSDK.share unchanged, so each
                        // must match a name that library knows.
                        share("Wechat");
                    }

                    @Override
                    public void onFriendCircle() {
                        share("WechatMoments");
                    }

                    @Override
                    public void onQq() {
                        share("QQ");
                    }

                    @Override
                    public void onQqZone() {
                        share("QZone");
                    }
                });
                sharePopup.showAtLocation(mFullLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.setting_mark_layout:
                // Built from getPackageName, so the store page always matches the installed
                // application id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                break;
            case R.id.setting_logout:
                new CommonDialog.ConfirmDialogBuilder(this).createView()
                        .setContent("确定退出登录?")
                        .setCancelText("取消").setSureText("确认")
                        .setListener(new CommonDialog.UpdateClickListener() {
                            @Override
                            public void onCancel(CommonDialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onUpdate(CommonDialog dialog, View view) {
                                // The dialog is dismissed before logout because logout finishes
                                // the activity.
                                dialog.dismiss();
                                logout();
                            }
                        }).buildAndShow();
                break;
        }
    }

    /**
     * Shares the app's download page (h5_app_download of the stored environment) to one platform.
     */
    private void share(String platform) {
        sharePopup.dismiss();
        // The URL is read from the stored environment at share time rather than cached.
        String url = SharedPrefsHelper.getInstance().getEnvironment().getH5AppDownload();
        ShareSDK.share(this, platform, getString(R.string.app_name), url);
    }

    /**
     * Clears the same login state as ApiClient's 401 path.
     */
    private void logout() {
        SharedPrefsHelper.getInstance().setLoginToken(null);
        SharedPrefsHelper.getInstance().setLoginUser(null);
        SharedPrefsHelper.getInstance().setUserLogin(false);
        // Clearing the saved form means PersonInfoActivity opens empty for the next user.
        SharedPrefsHelper.getInstance().setPersonInfo(null);
        SharedPrefsHelper.getInstance().setLoginUserStatus(null);
        // RESULT_OK is returned only on this path; leaving with the back button reports no result.
        setResult(RESULT_OK);
        finish();
    }
}

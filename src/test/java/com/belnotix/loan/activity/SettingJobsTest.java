/*
 * Drives the settings screen end to end under Robolectric. Each test logs a phone number in,
 * builds the home activity, waits for the stored environment, taps the side-menu settings entry
 * and builds SettingActivity from the intent the home screen fired. The tests then check logout,
 * including the result handed back to the home screen, the four share icons, the rate and feedback
 * links, and the change-password flow using the backend's SMS code. The fields main and
 * settingsIntent are set only by openSettings and read later, so each test must call it first.
 */
package com.belnotix.loan.activity;

import static com.belnotix.loan.TestSupport.awaitStarted;
import static com.belnotix.loan.TestSupport.awaitToast;
import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.latestPopup;
import static com.belnotix.loan.TestSupport.text;
import static com.belnotix.loan.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.util.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * The home activity built by openSettings; the logout test later hands it the settings result,
     * so it must be the same instance whose menu was clicked.
     */
    private MainActivity main;
    /**
     * The intent main used to start settings, kept so receiveResult can match it to the original
     * request.
     */
    private Intent settingsIntent;

    @Before
    public void reset() throws Exception {
        // Every test starts from TestSupport.reset and then logs in with its own phone number.
        TestSupport.reset();
    }

    /** Logs in, starts the home screen and opens settings from its side menu (request 1004). */
    private SettingActivity openSettings(String phone) {
        TestSupport.logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is clicked only once the environment is non-null; shareRateAndFeedback later
        // reads getH5AppDownload from it.
        TestSupport.idleUntil(() -> SharedPrefsHelper.getInstance().getEnvironment() != null);
        click(main.findViewById(R.id.left_menu_setting));
        settingsIntent = shadowOf(main).getNextStartedActivity();
        // The plain and for-result started-activity queues are read separately; receiveResult in
        // the logout test answers this request 1004 through the same intent.
        assertEquals(1004, shadowOf(main).getNextStartedActivityForResult().requestCode);
        return Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    /**
     * Clicks the view and returns the intent the activity started next, or null if it started
     * none.
     */
    private static Intent nextStarted(Activity a, int clickedId) {
        click(a.findViewById(clickedId));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void logoutClearsTheLoginAndMainShowsTheLoggedOutMenu() {
        SettingActivity settings = openSettings("13900000011");
        TextView phone = (TextView) main.findViewById(R.id.left_menu_phone);
        // The side menu shows the logged-in number grouped 3-4-4: 13900000011 becomes "139 0000
        // 0011".
        assertEquals("139 0000 0011", phone.getText().toString());

        click(settings.findViewById(R.id.setting_logout));
        // Logout goes through a confirmation dialog, and the login is cleared only after its sure
        // button is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_sure));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(SharedPrefsHelper.getInstance().isUserLogin());
        assertEquals("", SharedPrefsHelper.getInstance().getLoginToken());

        // Robolectric does not pass the settings result back on its own, so receiveResult replays
        // RESULT_OK to main; afterwards the menu must show no phone and "0".
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertEquals("", phone.getText().toString());
        assertEquals("0", text(main, R.id.left_menu_left));
    }

    @Test
    public void shareRateAndFeedback() {
        SettingActivity settings = openSettings("13900000012");
        String download = SharedPrefsHelper.getInstance().getEnvironment().getH5AppDownload();
        int[] icons = {R.id.share_wx_friend, R.id.share_friend_world, R.id.share_qq_icon, R.id.share_qq_space};
        String[] platforms = {"Wechat", "WechatMoments", "QQ", "QZone"};
        // Each icon is tapped in a fresh popup opened from the share row; icons[i] pairs with
        // platforms[i], and getLastShare must carry the environment's download url every time.
        for (int i = 0; i < icons.length; i++) {
            click(settings.findViewById(R.id.setting_share_layout));
            PopupWindow popup = latestPopup();
            assertTrue(popup.isShowing());
            click(popup.getContentView().findViewById(icons[i]));
            assertEquals(platforms[i], ShareSDK.getLastShare().platform);
            assertEquals(download, ShareSDK.getLastShare().url);
        }

        Intent rate = nextStarted(settings, R.id.setting_mark_layout);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate entry opens the store page through a market: URI built from the app package.
        assertEquals("market://details?id=com.belnotix.loan", rate.getDataString());
        assertEquals(FeedbackActivity.class.getName(),
                nextStarted(settings, R.id.setting_feedback).getComponent().getClassName());
    }

    @Test
    public void changePasswordFromSettings() {
        SettingActivity settings = openSettings("13900000013");
        String oldToken = SharedPrefsHelper.getInstance().getLoginToken();
        Intent password = nextStarted(settings, R.id.setting_password_layout);
        assertEquals(ModifyPassActivity.class.getName(), password.getComponent().getClassName());
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class, password).setup().get();
        // The password screen is prefilled with the logged-in phone, ungrouped here unlike the
        // side menu.
        assertEquals("13900000013", text(modify, R.id.et_password_phone));

        click(modify.findViewById(R.id.btn_password_validcode_get));
        awaitToast("发送成功");
        // backend().smsCode gives the code issued to that phone, so the test types it as the user
        // would.
        type(modify, R.id.et_password_validcode, TestSupport.backend().smsCode("13900000013"));
        type(modify, R.id.et_password_input, "changed1");
        type(modify, R.id.et_password_again, "changed2");
        click(modify.findViewById(R.id.btn_password_submit));
        // The toast is read at once, without waiting, so the mismatch between changed1 and
        // changed2 is caught before submit makes any request.
        assertEquals("密码前后不对应", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_password_again, "changed1");
        click(modify.findViewById(R.id.btn_password_submit));
        // A successful change starts MainActivity, replaces the login token and keeps the user
        // logged in.
        assertEquals(MainActivity.class.getName(), awaitStarted(modify).getComponent().getClassName());
        assertNotEquals(oldToken, SharedPrefsHelper.getInstance().getLoginToken());
        assertTrue(SharedPrefsHelper.getInstance().isUserLogin());
    }

    @Test
    public void changePasswordCodeRefusedForAnUnknownPhone() {
        SettingActivity settings = openSettings("13900000014");
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class,
                nextStarted(settings, R.id.setting_password_layout)).setup().get();
        // Overwrites the prefilled phone with a number the backend does not know, so the code
        // request fails.
        type(modify, R.id.et_password_phone, "13900000099");
        click(modify.findViewById(R.id.btn_password_validcode_get));
        awaitToast("发送失败");
    }
}

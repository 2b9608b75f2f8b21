/*
 * Drives the message list, feedback and contact screens under Robolectric, reaching them from the
 * home or settings screen by clicks. Each test logs in its own phone number and waits until the
 * home screen has stored the environment, because the hotline, the account id and the QR image all
 * come from it. It then opens MessageNotificationActivity or FeedbackActivity through the helpers
 * borrowed from BillJobsTest. Views, toasts, dialogs, the clipboard, the saved file and broadcasts
 * are checked on the device side. The backend helper is queried afterwards to confirm what the
 * server did or did not receive.
 */
package com.belnotix.loan.activity;

import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.text;
import static com.belnotix.loan.TestSupport.type;
import static com.belnotix.loan.activity.BillJobsTest.online;
import static com.belnotix.loan.activity.BillJobsTest.open;
import static com.belnotix.loan.activity.BillJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.net.RequestQueueHolder;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric shadows activities, dialogs, toasts, the clipboard and broadcasts, so each assertion
 * reads their state directly in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void reset() throws Exception {
        TestSupport.reset();
    }

    /** The home screen, once it has stored the environment (hotline, WeChat id, QR image). */
    private static MainActivity home() {
        // setup() drives the activity through create, start and resume, so the startup request
        // that fetches the environment has already been issued.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every screen reached from here reads the environment, so callers depend on it being
        // non-null before they click on.
        TestSupport.idleUntil(() -> SharedPrefsHelper.getInstance().getEnvironment() != null);
        return main;
    }

    private static MessageNotificationActivity messages() {
        MainActivity main = home();
        click(main, R.id.home_msg);
        // open() takes the intent the click started and builds that activity, so it must follow
        // the click on home_msg.
        return open(main, MessageNotificationActivity.class);
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource the ImageView's drawable was inflated from, which
        // lets a row's icon be compared with R.mipmap constants.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_mark)).getDrawable()).getCreatedFromResId();
    }

    /** The confirm dialog callService shows, confirmed: the dialer opens on the hotline. */
    private static void assertDialsHotline(Activity screen) {
        // Reads the most recent dialog, so it must be called right after the click that makes
        // callService show its confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打客服热线:400-820-1000", text(dialog, R.id.my_dialog_content));
        click(dialog.findViewById(R.id.my_dialog_sure));
        // getNextStartedActivity takes the next intent from the activity's queue of started
        // intents, which here is the dial intent sent by the confirm button.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1000", dial.getDataString());
    }

    @Test
    public void messageIconListsTheUsersMessagesAndTheHotlineCalls() {
        // A freshly logged-in number has only the welcome message, so row 0 is that message.
        TestSupport.logIn("13900000351");
        MessageNotificationActivity screen = messages();
        View welcome = row(screen, R.id.message_listview, 0);
        assertEquals("欢迎注册", text(welcome, R.id.tv_mark));
        assertTrue(text(welcome, R.id.tv_message_content).startsWith("欢迎使用"));
        // The date has to match the pattern yyyy-MM-dd HH:mm, for example 2000-01-31 09:05.
        assertTrue(text(welcome, R.id.tv_message_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(R.mipmap.list_sn_btn_n, icon(welcome));

        // With a single message, the hotline sits in the fixed bottom layout instead of in a list
        // footer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_bottom_layout).getVisibility());
        click(screen, R.id.tv_phone_number);
        assertDialsHotline(screen);
    }

    @Test
    public void eachTypeHasItsIconAndALongListCarriesTheHotlineAsFooter() throws Exception {
        BillJobsTest.payNewestBill(BillJobsTest.borrower("13900000352", "6222020000000001")); // messages of types 0, 2, 4

        MessageNotificationActivity screen = messages();
        // Rows run from the repayment message to the welcome message, so the newest message is
        // listed first.
        assertEquals(R.mipmap.list_msg_already_repayment, icon(row(screen, R.id.message_listview, 0)));
        assertEquals(R.mipmap.list_msg_borrowing, icon(row(screen, R.id.message_listview, 1)));
        assertEquals(R.mipmap.list_sn_btn_n, icon(row(screen, R.id.message_listview, 2)));
        ListView list = (ListView) screen.findViewById(R.id.message_listview);

        // With three messages the fixed bottom layout is hidden, and the hotline moves into the
        // adapter's last position.
        assertEquals(View.GONE, screen.findViewById(R.id.message_bottom_layout).getVisibility());
        // getView with a null convertView inflates a fresh footer view for the last position,
        // which is count minus one, without scrolling the list.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        click(footer.findViewById(R.id.tv_phone_number));
        assertDialsHotline(screen);
    }

    @Test
    public void offlineShowsTheRetryPageAndPullingReloadsToTheEmptyPage() {
        TestSupport.logIn("13900000353");
        // Clearing this user's messages means that a successful reload ends on the empty page
        // rather than on a list.
        TestSupport.backend().clearMessages("13900000353");
        MainActivity main = home();
        // Connectivity is cut after the home screen has its environment, so only the message
        // request meets the offline state.
        online(false);
        click(main, R.id.home_msg);
        MessageNotificationActivity screen = open(main, MessageNotificationActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.message_listview).getVisibility());
        // Offline, the list is hidden and rl_unconnect shows the list_bg_img_n13 image.
        assertEquals(R.mipmap.list_bg_img_n13, BillJobsTest.pageImage(screen, R.id.rl_unconnect));

        online(true);
        BillJobsTest.pull(screen.findViewById(R.id.rl_unconnect));
        // The reload is asynchronous, so the test waits for the page image to switch to
        // list_bg_img_n11, the image for a list with no messages.
        TestSupport.idleUntil(() -> BillJobsTest.pageImage(screen, R.id.rl_unconnect) == R.mipmap.list_bg_img_n11);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_unconnect).getVisibility());
    }

    @Test
    public void aFailedReloadKeepsTheRetryPage() {
        TestSupport.logIn("13900000354");
        MainActivity main = home();
        online(false);
        click(main, R.id.home_msg);
        MessageNotificationActivity screen = open(main, MessageNotificationActivity.class);

        online(true);
        // Port 1 on the loopback address refuses connections, so the reload fails even though the
        // device reports that it is online.
        System.setProperty("api.base.url", "http://127.0.0.1:1/"); // the server can't be reached
        List<String> answered = new ArrayList<>();
        // Volley calls finished listeners for failed requests as well as successful ones, so a
        // non-empty list means the reload has come back.
        RequestQueueHolder.requestQueue.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> answered.add(r.getUrl()));
        BillJobsTest.pull(screen.findViewById(R.id.rl_unconnect));
        TestSupport.idleUntil(() -> !answered.isEmpty());
        // The backend helper is called again only after the failing request has finished, so that
        // request is sure to use the unreachable address.
        TestSupport.backend();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_unconnect).getVisibility());
    }

    private static FeedbackActivity feedback() {
        // home() runs first so the environment is stored before FeedbackActivity reads the account
        // id and QR image from it; its return value is not needed.
        home();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.setting_feedback);
        return open(settings, FeedbackActivity.class);
    }

    @Test
    public void feedbackIsCountedSentKeptAndAcknowledged() {
        TestSupport.logIn("13900000361");
        FeedbackActivity screen = feedback();
        type(screen, R.id.feedback_input, "还款提醒很及时");
        // The counter shows the character count over a 200 limit, and the typed text is 7
        // characters long, giving 7/200.
        assertEquals("7/200", text(screen, R.id.feedback_number));

        click(screen, R.id.feedback_submit);
        // The screen finishes only once the server has answered the submit, so the test waits on
        // isFinishing before checking the toast.
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The backend must hold exactly one entry for this number, the typed text.
        assertEquals(Arrays.asList("还款提醒很及时"), TestSupport.backend().feedback("13900000361"));
    }

    @Test
    public void feedbackStopsAt200AndBlankIsNotSent() {
        TestSupport.logIn("13900000362");
        FeedbackActivity screen = feedback();
        EditText input = (EditText) screen.findViewById(R.id.feedback_input);
        // Builds a string of 250 identical characters, but the counter reads 200/200, so the input
        // keeps only the first 200.
        input.setText(new String(new char[250]).replace('\0', '好'));
        assertEquals("200/200", text(screen, R.id.feedback_number));
        // Text made only of spaces counts as blank: it shows a toast asking for input, and nothing
        // reaches the backend.
        input.setText("   ");
        click(screen, R.id.feedback_submit);
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), TestSupport.backend().feedback("13900000362"));
    }

    @Test
    public void wechatIdIsCopiedQrCodeSavedAndPhoneRowCalls() {
        TestSupport.logIn("13900000363");
        FeedbackActivity screen = feedback();
        assertEquals("belnotix_loan", text(screen, R.id.tv_wechat_number));

        click(screen, R.id.tv_copy_wechat_number);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("belnotix_loan", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy is confirmed in a dialog's tv_dialog_content, not in a toast.
        assertEquals("微信号复制成功", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));

        ImageView qr = (ImageView) screen.findViewById(R.id.iv_pic_of_code);
        // Saving needs the loaded image, so the test waits until the ColorDrawable placeholder is
        // gone.
        TestSupport.idleUntil(() -> !(qr.getDrawable() instanceof ColorDrawable)); // Glide replaced the placeholder
        // The saved QR image has a fixed name inside StoragePaths.cashloanDir.
        File saved = new File(StoragePaths.cashloanDir, "ceshi.jpg");
        click(screen, R.id.tv_save_code);
        // A non-empty file shows that the bitmap was actually written, not just that the file was
        // created.
        assertTrue(saved.length() > 0);
        assertEquals("二维码保存成功", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));
        boolean announced = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Ors over every broadcast sent so far, so the test passes only if one media-scanner
            // intent carries exactly the saved file's URI.
            announced |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()) && Uri.fromFile(saved).equals(broadcast.getData());
        }
        assertTrue(announced);

        click(screen, R.id.rl_phone_number);
        assertDialsHotline(screen);
    }

    @Test
    public void aQrCodeThatCannotBeWrittenIsReportedAndNotAnnounced() {
        TestSupport.logIn("13900000364");
        FeedbackActivity screen = feedback();
        ImageView qr = (ImageView) screen.findViewById(R.id.iv_pic_of_code);
        TestSupport.idleUntil(() -> !(qr.getDrawable() instanceof ColorDrawable));
        // The parent of cashloanDir is renamed away, so the directory the save writes into no
        // longer exists.
        File storage = new File(StoragePaths.cashloanDir).getParentFile();
        File away = new File(storage.getPath() + ".away");
        assertTrue(storage.renameTo(away)); // no external storage
        try {
            click(screen, R.id.tv_save_code);
        } finally {
            away.renameTo(storage);
        }
        assertEquals("二维码保存失败", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));
        // Because the write failed, no media-scanner broadcast may have been sent.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()));
        }
    }
}

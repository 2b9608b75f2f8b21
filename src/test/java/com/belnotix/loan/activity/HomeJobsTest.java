/*
 * Drives the home screen, MainActivity, under Robolectric against the shared backend, covering
 * update, apply routing, the bill card, avatar upload, the hotline, push and location. The open
 * helper builds the screen and stores it in the controller and activity fields. It waits until the
 * environment is loaded and, for a logged-in user, until a user status is cached and no dialog is
 * showing. The resume helper clears the status, pauses and resumes the screen, and waits the same
 * way, so every applyAfterResume reads the backend's current state. borrow and signedOrder build a
 * real loan through backend calls before the screen loads.
 */
package com.belnotix.loan.activity;

import static com.belnotix.loan.TestSupport.awaitStarted;
import static com.belnotix.loan.TestSupport.backend;
import static com.belnotix.loan.TestSupport.call;
import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.idleUntil;
import static com.belnotix.loan.TestSupport.latestPopup;
import static com.belnotix.loan.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.activity.base.BaseActivity;
import com.belnotix.loan.activity.login.LoginActivity;
import com.belnotix.loan.activity.mine.BillDetailsActivity;
import com.belnotix.loan.getui.QuickLoanIntentService;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.DateFormats;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.ModifyHeadPopup;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home screen jobs: update, apply, bill card, avatar, hotline, push, location. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * One array serves both as the permissions the screen requests and as the ones the test
     * grants.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by open. resume needs the controller to pause and resume the same screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void reset() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // The backend offers version 2, so the home screen shows the update dialog. The finally
        // block restores 1 for the next tests.
        backend().setAndroidLastVersion(2);
        try {
            open(false);
            Dialog update = ShadowDialog.getLatestDialog();
            click(update.findViewById(R.id.btn_update));
            assertFalse(update.isShowing());
            // Tapping update closes the dialog and asks for storage permission with request code
            // 3.
            assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
            // -1 is PERMISSION_DENIED, so a refusal only shows a toast. 0 is PERMISSION_GRANTED,
            // which lets the screen enqueue the download.
            activity.onRequestPermissionsResult(3, STORAGE, new int[]{-1, -1});
            assertEquals("请允许调用存储权限,否则无法进行更新", ShadowToast.getTextOfLatestToast());
            grant(STORAGE);
            activity.onRequestPermissionsResult(3, STORAGE, new int[]{0, 0});
            ShadowDownloadManager downloads = Shadow.extract(app().getSystemService(Context.DOWNLOAD_SERVICE));
            // The screen keeps the download id in preferences, and that id finds the request
            // queued in the download manager.
            long id = SharedPrefsHelper.getInstance().getUpdateApk();
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
            assertEquals(backend().baseUrl() + "download/loan-2.apk", request.getUri().toString());

            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // Marks the download successful and sends the completion broadcast. The screen's
            // receiver then starts the package install view.
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            Intent install = awaitStarted(activity);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            backend().setAndroidLastVersion(1);
        }
    }

    @Test
    public void applyAsksForLoginThenPostsAndOpensPersonInfo() {
        open(false);
        click(activity, R.id.btn_request);
        click(activity, R.id.left_menu_header);
        // Logged out, both the apply button and the menu header start LoginActivity for a result
        // with code 1003. The loop takes both starts in order.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1003, login.requestCode);
        }
        logIn("13900000601");
        // After login, apply opens personal information, because no proof exists yet.
        assertEquals(PersonInfoActivity.class.getName(), applyAfterResume().getComponent().getClassName());
    }

    @Test
    public void applyRoutesByUserStatus() {
        String phone = "13900000602";
        logIn(phone);
        open(true);
        backend().setStatus(phone, "bigprove_base", 1);
        // With the base proof under review, apply starts nothing and only toasts.
        assertNull(applyAfterResume());
        assertEquals("基本信息正在审核中...", ShadowToast.getTextOfLatestToast());
        backend().setStatus(phone, "bigprove_base", 2);
        assertEquals(CreditAuthActivity.class.getName(), applyAfterResume().getComponent().getClassName());
        // The review is held open so that status 3 routes to the under-review screen.
        backend().setReviewMillis(Long.MAX_VALUE);
        try {
            backend().setStatus(phone, "status", 3);
            assertEquals(AuthOnCheckResultActivity.class.getName(), applyAfterResume().getComponent().getClassName());
        } finally {
            backend().setReviewMillis(0);
        }
        backend().setStatus(phone, "status", 4);
        backend().setStatus(phone, "approve", 2);
        Intent result = applyAfterResume();
        assertEquals(AuthResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("authResult", 0));
        assertFalse(result.getBooleanExtra("is_bind_card", true));
        // Status 4 with approve 2 routes to a success result with no card, and 200000 is
        // available.
        assertEquals(200000, ((CashAccountBean) result.getSerializableExtra("account_limit")).getAvailable());
        backend().setStatus(phone, "status", -3);
        // Status -3 routes to the refused result.
        assertEquals(3, applyAfterResume().getIntExtra("authResult", 0));
    }

    @Test
    public void applyWithUnpaidBillOrUsedLimit() throws Exception {
        String token = logIn("13900000603");
        borrow("13900000603", token);
        open(true);
        click(activity, R.id.btn_request);
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertEquals("您还有未还的借款", TestSupport.text(unpaid, R.id.my_dialog_content));
        // An unpaid bill shows a dialog, and confirming it opens the details of that bill.
        click(unpaid.findViewById(R.id.my_dialog_sure));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The bill passed in the extras is the user's first bill on the backend.
        int billId = call("GET", "bill", token, null).getJSONArray("data").getJSONObject(0).getInt("billId");
        assertEquals(billId, ((BillBean) details.getSerializableExtra("billBean")).getBillId());

        // The payout lands between the two answers of onResume: the bill list (still empty) came
        // first, user/status with the used limit after it.
        String phone = "13900000604";
        token = logIn(phone);
        int order = signedOrder(phone, token);
        open(true);
        // The payout happens after the screen has loaded. The cash account is then written to
        // preferences by hand, so apply sees the used limit.
        call("POST", "withdraw", token, "businessOrderNo=" + order);
        JSONObject limit = backend().statusOf(phone).getJSONObject("account_limit");
        CashAccountBean account = new CashAccountBean();
        account.setAmount(limit.getInt("amount"));
        account.setAvailable(limit.getInt("available"));
        SharedPrefsHelper.getInstance().setCashAccount(account);
        click(activity, R.id.btn_request);
        Intent state = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawalStateActivity.class.getName(), state.getComponent().getClassName());
        // A used limit routes apply to the withdrawal state screen with the applied amount.
        assertEquals("200000", state.getStringExtra("applyAccount"));
    }

    @Test
    public void billCardAndSideMenuFigures() throws Exception {
        String token = logIn("13900000605");
        borrow("13900000605", token);
        open(true);
        // The bill's end time from the backend is used to build the expected due-date text.
        long end = call("GET", "bill", token, null).getJSONArray("data").getJSONObject(0).getLong("billEndTime");
        // 2000 yuan, one day's interest of 14 (20/14 yuan) and the 80 yuan fee
        assertEquals("2081.42元", text(R.id.item_repayment_num));
        assertEquals("剩余14天", text(R.id.tv_residual_time));
        assertEquals("账单明细", text(R.id.item_repayment_btn));
        assertEquals(DateFormats.formatDate(end) + "日到期", text(R.id.item_repayment_date));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_left_circle_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_repay_count_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_bottom_loan_bg).getVisibility());
        // The side menu shows one bill, none overdue, and the limit of 2000.
        assertEquals("1", text(R.id.left_menu_left));
        assertEquals("0", text(R.id.left_menu_middle));
        assertEquals("2000", text(R.id.left_menu_right));
        // A finger tap on the card's button opens the bill details.
        View button = activity.findViewById(R.id.item_repayment_btn);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP are sent one pixel inside the button's window position through the
            // decor view, so the tap goes through normal touch dispatch.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        // Runs the click that the UP event posted, so the bill details start.
        TestSupport.idle();
        assertEquals(BillDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billCardWhenOverdueAndWithoutBill() throws Exception {
        String phone = "13900000606";
        borrow(phone, logIn(phone));
        open(true);
        // The backend moves the bill three days past due, and the resume reloads it.
        backend().setBillDaysLeft(phone, -3);
        resume();
        assertEquals("逾期3天", text(R.id.tv_residual_time));
        assertEquals("2160.0元", text(R.id.item_repayment_num));
        assertEquals("立即还款", text(R.id.item_repayment_btn));
        // The overdue bill also shows in the menu's middle count.
        assertEquals("1", text(R.id.left_menu_middle));

        // A different user with no bill hides the card and the menu dot and shows the loan
        // background instead.
        logIn("13900000607");
        resume();
        assertEquals(View.GONE, activity.findViewById(R.id.home_repay_count_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_left_circle_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_bottom_loan_bg).getVisibility());
    }

    @Test
    public void avatarFromCameraIsUploadedAndShown() throws Exception {
        String token = logIn("13900000608");
        grant(Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]);
        // The device's external storage, where StoragePaths put cashloanDir when it was first loaded
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.cashloanDir).getParentFile().toPath());
        open(true);
        // The camera source starts an image capture with request code 1001.
        ShadowActivity.IntentForResult capture = pickAvatar(R.id.head_capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1001, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where the capture Uri points, as a camera would.
        try (OutputStream out = new FileOutputStream(new File(StoragePaths.cashloanDir, output.getLastPathSegment()))) {
            photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final ImageView header = (ImageView) activity.findViewById(R.id.home_header);
        final ImageView menuHeader = (ImageView) activity.findViewById(R.id.left_menu_header);
        // Neither header shows a Glide image yet, so the later wait proves that both changed after
        // the upload.
        assertFalse(header.getDrawable() instanceof GlideDrawable || menuHeader.getDrawable() instanceof GlideDrawable);
        // The capture result carries no data, because the picture is read from the output file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        uploadedAvatar(token);
        idleUntil(() -> header.getDrawable() instanceof GlideDrawable && menuHeader.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void avatarFromGalleryIsUploaded() throws Exception {
        String token = logIn("13900000609");
        grant(STORAGE);
        open(true);
        ShadowActivity.IntentForResult pick = pickAvatar(R.id.head_picture);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1002, pick.requestCode);
        // A JPEG in the cache directory is returned as a file Uri, as a gallery pick would return
        // it.
        File picture = new File(app().getCacheDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        uploadedAvatar(token);
    }

    @Test
    public void hotlineConfirmOpensTheDialer() {
        open(false);
        click(activity, R.id.rl_phone_number);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打客服热线:400-820-1000", TestSupport.text(dialog, R.id.my_dialog_content));
        // Confirming the hotline dialog starts the dialer with the number and closes the dialog.
        click(dialog.findViewById(R.id.my_dialog_sure));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1000", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushClientIdIsUploadedAndMessageReloadsBills() throws Exception {
        String phone = "13900000610";
        String token = logIn(phone);
        open(true);
        // Opening the screen starts the push service, which the test then runs itself.
        Intent registered = shadowOf(app()).getNextStartedService();
        assertEquals(QuickLoanIntentService.class.getName(), registered.getComponent().getClassName());
        Robolectric.buildService(QuickLoanIntentService.class, registered).create().startCommand(0, 1);
        // Running the service uploads the push client id, and the wait ends once the backend holds
        // it.
        idleUntil(() -> backend().clientId(phone) != null);
        assertEquals(PushManager.getInstance().getClientId(), backend().clientId(phone));

        assertEquals(View.GONE, activity.findViewById(R.id.home_repay_count_layout).getVisibility());
        borrow(phone, token);
        // A message with payload type 2 makes the home screen reload its bills, and the bill card
        // appears.
        Intent push = new Intent(app(), QuickLoanIntentService.class).setAction(GTIntentService.ACTION_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, "{\"type\":2}".getBytes("UTF-8"));
        Robolectric.buildService(QuickLoanIntentService.class, push).create().startCommand(0, 2);
        idleUntil(() -> activity.findViewById(R.id.home_repay_count_layout).getVisibility() == View.VISIBLE);
        assertEquals("2081.42元", text(R.id.item_repayment_num));
        // Both went to this app's own receivers only.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // getBroadcastIntents lists every broadcast this app sent during the test.
        assertEquals(2, sent.size());
        for (Intent intent : sent) {
            assertEquals(app().getPackageName(), intent.getPackage());
        }
    }

    @Test
    @Config(shadows = HomeJobsTest.GeocoderService.class)
    public void locationComesFromTheLastKnownLocation() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(31.2304);
        last.setLongitude(121.4737);
        last.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        open(false);
        // The screen stores the last known location and its geocoded address in static fields on
        // BaseActivity.
        assertEquals(31.2304, BaseActivity.latitude, 1e-9);
        assertEquals(121.4737, BaseActivity.longitude, 1e-9);
        assertEquals("上海市黄浦区人民大道200号", BaseActivity.address);
    }

    /** Plays the geocoding service, which Robolectric's Geocoder lacks: one address per point. */
    @Implements(Geocoder.class)
    public static class GeocoderService {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the service as present lets the code under test use the Geocoder.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "上海市黄浦区人民大道200号");
            return Collections.singletonList(address);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Starts the home screen as the launcher does; waits for env and, logged in, status and bills. */
    private void open(boolean loggedIn) {
        backend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Logged out, only the environment is awaited, because no status or bill request is made.
        idleUntil(() -> SharedPrefsHelper.getInstance().getEnvironment() != null && (!loggedIn || loaded()));
    }

    private void resume() {
        // Clears the cached status so that idleUntil waits for the answer from the new onResume.
        SharedPrefsHelper.getInstance().setLoginUserStatus(null);
        controller.pause().resume();
        idleUntil(this::loaded);
    }

    private boolean loaded() {
        // Loading also requires that no dialog is showing, so a progress dialog still up counts as
        // not loaded.
        return SharedPrefsHelper.getInstance().getLoginUserStatus() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    /** Resumes the screen (user/status read again), taps apply and returns the screen it opened. */
    private Intent applyAfterResume() {
        resume();
        click(activity, R.id.btn_request);
        // Waits for any dialog raised by the tap to close. The result is null when apply ended in
        // a toast.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return TestSupport.text(activity, id);
    }

    private static Bitmap photo() {
        // An 800x600 bitmap, so that the upload's scaling can be checked.
        return Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
    }

    /** Opens the side-menu header's popup, taps one of its sources and returns what it started. */
    private ShadowActivity.IntentForResult pickAvatar(int source) {
        click(activity, R.id.left_menu_header);
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof ModifyHeadPopup);
        click(popup.getContentView().findViewById(source));
        // Picking a source closes the popup before starting the camera or gallery.
        assertFalse(popup.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Waits for the upload's answer; the stored avatar is the url the backend now holds for the user. */
    private static void uploadedAvatar(String token) throws Exception {
        // Waits until the upload's answer has set an avatar on the cached user.
        idleUntil(() -> SharedPrefsHelper.getInstance().getLoginUser().getAvatar() != null);
        String url = call("GET", "user", token, null).getJSONObject("data").getJSONObject("user").getString("avatar");
        assertEquals(url, SharedPrefsHelper.getInstance().getLoginUser().getAvatar());
        // the 800x600 photo scaled to cover 512x512
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(url).openStream());
        // Covering 512x512 scales by max(512/800, 512/600), about 0.853. 800 becomes 682.7,
        // rounded to 683, and 600 becomes 512.
        assertEquals(683, uploaded.getWidth());
        assertEquals(512, uploaded.getHeight());
    }

    /** A user at status 4 with a bound card and a signed contract for the whole limit; returns the order number. */
    private static int signedOrder(String phone, String token) throws Exception {
        // Sends basic information, then sets status 4 and approve 2, so a withdraw bill can be
        // created for the whole limit.
        call("POST", "bigProve/base", token, "name=" + URLEncoder.encode("张三", "UTF-8") + "&idCard=11010119900101123X");
        backend().setStatus(phone, "status", 4);
        backend().setStatus(phone, "approve", 2);
        int card = call("POST", "bankCard", token, "bankCardNum=6222020200001234561&bankName="
                + URLEncoder.encode("中国工商银行", "UTF-8")).getJSONObject("data").getInt("cardId");
        // Selecting the card by its id binds it.
        call("GET", "bankCard/selectByCardId?cardId=" + card, token, null);
        JSONObject order = call("POST", "withdrawBill", token, "").getJSONObject("data");
        // Submits the contract signing by its junzi_no without a token, leaving the order signed
        // and ready to pay out.
        call("GET", "withdrawBill/sign/submit?junzi_no=" + order.getString("junzi_no"), null, null);
        return order.getInt("businessOrderNo");
    }

    /** The whole 2000 yuan limit paid out: one unpaid bill due in 14 days. */
    private static void borrow(String phone, String token) throws Exception {
        // Posting the signed order's number pays out the loan, and the backend creates the unpaid
        // bill.
        call("POST", "withdraw", token, "businessOrderNo=" + signedOrder(phone, token));
    }
}

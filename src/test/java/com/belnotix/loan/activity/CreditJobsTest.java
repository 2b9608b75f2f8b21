/*
 * Drives the credit screens under Robolectric against the shared backend and checks where each
 * step leads. Each test starts a fresh logged-in user with newUser. It sets proof keys on the
 * backend with prove, opens screens, and taps buttons. The tap helper returns either the simple
 * name of the screen that started or the latest toast, and it stores the started Intent in the
 * started field. assertSuccess and the authResult checks read that field, so they must come right
 * after the tap they check. The resumed helper clears the cached user status so that a wait ends
 * only on a fresh answer from onResume.
 */
package com.belnotix.loan.activity;

import static com.belnotix.loan.TestSupport.call;
import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.latestPopup;
import static com.belnotix.loan.TestSupport.text;
import static com.belnotix.loan.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.model.PersonInfoBean;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Credit jobs: personal information, credit authentication, ID card, credit limit, review, result. */
@RunWith(RobolectricTestRunner.class)
public class CreditJobsTest {
    /**
     * An 18-character ID number that the personal information form accepts. send passes it through
     * so that basic information completes.
     */
    private static final String ADULT = "110101199001011234";
    /**
     * Static because JUnit makes a new instance for each test. The count keeps rising across all
     * tests in the run, so every newUser gets a phone number not used before.
     */
    private static int users;
    /**
     * The shared in-process backend. Tests set proof states and the review delay on it and read
     * user_status back from it.
     */
    private final BackendServer backend = TestSupport.backend();
    /**
     * The Intent from the last tap that started a screen, or null when the tap ended with a toast.
     */
    private Intent started;

    @Before
    public void reset() throws Exception {
        // Clears app and backend state before each test, so no user, cached status or proof
        // carries over from the previous test.
        TestSupport.reset();
    }

    @Test
    public void personInfoWithPickedAddressesAndContactsIsSentAndKept() throws Exception {
        String phone = newUser();
        PersonInfoActivity a = open(PersonInfoActivity.class, null);
        type(a, R.id.et_name, "张三");
        type(a, R.id.person_data_id_num, ADULT);
        choose(a, R.id.marry_status_layout, "已婚");
        choose(a, R.id.culture_level_layout, "本科");
        // The wheel indexes 2, 1 and 2 pick province, city and area. The reopened screen shows
        // those names joined to the detail text after one space.
        address(a, R.id.work_address_layout, 2, 1, 2, "科技园1号");
        address(a, R.id.lin_home_address, 0, 0, 1, "西单2号");
        choose(a, R.id.contact_type_layout, "父母");
        // The number is given with a country code, spaces and dashes. The reopened screen shows
        // plain digits, so "+86 138-0013-8000" is kept as 13800138000.
        contact(a, R.id.iv_select_tel_list, "李四", "+86 138-0013-8000");
        choose(a, R.id.second_contact_type_layout, "朋友");
        contact(a, R.id.iv_second_select_tel_list, "王五", "139 0013 9000");

        // A complete form moves on to CreditAuthActivity, finishes this screen and sets
        // bigprove_base to 2 on the backend.
        assertEquals("CreditAuthActivity", tap(a, R.id.person_data_next));
        assertTrue(a.isFinishing());
        assertEquals(2, state(phone, "bigprove_base"));
        // A new instance shows every picked address and contact number, so the values outlive the
        // first screen.
        PersonInfoActivity again = open(PersonInfoActivity.class, null);
        assertEquals("广东省深圳市南山区 科技园1号", text(again, R.id.work_address_content));
        assertEquals("北京市北京市西城区 西单2号", text(again, R.id.tv_home_address));
        assertEquals("13800138000", text(again, R.id.person_data_contact_phone));
        assertEquals("13900139000", text(again, R.id.second_person_data_contact_phone));
    }

    @Test
    public void personInfoAndAddressRefuseGaps() throws Exception {
        String phone = newUser();
        // With an empty form, the name check is the first one to refuse.
        assertEquals("请输入姓名", tap(open(PersonInfoActivity.class, null), R.id.person_data_next));
        // A 14-character ID makes send skip its own tap, so the refusal comes from the explicit
        // tap here. The short contact phone is refused before the ID format is checked.
        PersonInfoBean form = form("11010119900101");
        form.setContactTel("1380013");
        assertEquals("请输入正确的联系人电话", tap(send(form), R.id.person_data_next));
        assertEquals("身份证号码格式不正确", tap(send(form("11010119900101")), R.id.person_data_next));
        // None of the refused attempts reached the backend, because the base proof is still 0.
        assertEquals(0, state(phone, "bigprove_base"));

        // Without an address extra, no region has been chosen, so confirming is refused.
        assertEquals("请选择地址", tap(open(PersonAddressActivity.class, null), R.id.head_right_tv));
        PersonAddressActivity address = open(PersonAddressActivity.class, new Intent().putExtra("address", "北京市北京市东城区 一号"));
        // Clears the detail text so that only the empty-detail rule can refuse the confirm.
        type(address, R.id.person_address_edit, "");
        assertEquals("请输入详细地址地址", tap(address, R.id.head_right_tv));
    }

    @Test
    public void creditAuthShowsProofStatesAndARowSyncsAndOpensItsProof() throws Exception {
        String phone = newUser();
        // The states 2, -1 and 1 show as authenticated, failed and in progress on the three rows
        // below.
        prove(phone, 2, "bigprove_zmxy");
        prove(phone, -1, "bigprove_commerce");
        prove(phone, 1, "bigprove_mobile");
        // Clearing the cached status makes the wait end only when the hub's own status request has
        // answered.
        SharedPrefsHelper.getInstance().setLoginUserStatus(null);
        ActivityController<CreditAuthActivity> hub = Robolectric.buildActivity(CreditAuthActivity.class).setup();
        CreditAuthActivity a = hub.get();
        TestSupport.idleUntil(() -> SharedPrefsHelper.getInstance().getLoginUserStatus() != null);
        assertEquals("已认证", text(a, R.id.auth_zhima_tv));
        assertEquals("认证失败", text(a, R.id.auth_ds_tv));
        assertEquals("认证中", text(a, R.id.auth_phone_tv));
        // Tapping the bank-card row opens the ID card screen.
        assertEquals("IdCardVerificationActivity", tap(a, R.id.auth_jjk_layout));
        // the phone proof fails while the hub is open: back on the hub, its row takes a tap again
        prove(phone, -1, "bigprove_mobile");
        SharedPrefsHelper.getInstance().setLoginUserStatus(null);
        hub.pause().resume();
        TestSupport.idleUntil(() -> SharedPrefsHelper.getInstance().getLoginUserStatus() != null);
        assertEquals("认证失败", text(a, R.id.auth_phone_tv));
        // A failed proof row can be tapped again and opens its H5 proof page.
        assertEquals("PhoneCreditH5Activity", tap(a, R.id.auth_phone_layout));
    }

    @Test
    public void creditAuthNextRoutesByStatus() throws Exception {
        String phone = newUser();
        // With no proofs set, the button is refused with a toast.
        assertEquals("请先完成必要认证信息", next(CreditAuthActivity.class, null, R.id.consume_auth_next));
        // All four proofs pending at state 1 give the review-wait toast.
        prove(phone, 1, "bigprove_idphoto", "bigprove_mobile", "bigprove_commerce", "bigprove_zmxy");
        assertEquals("请等待资料验证和风控审核", next(CreditAuthActivity.class, null, R.id.consume_auth_next));
        // With a review that never ends, status 3 stays under review. The finally block restores 0
        // so that later tests are not stuck in review.
        backend.setReviewMillis(Long.MAX_VALUE);
        try {
            backend.setStatus(phone, "status", 3);
            assertEquals("AuthOnCheckResultActivity", next(CreditAuthActivity.class, null, R.id.consume_auth_next));
        } finally {
            backend.setReviewMillis(0);
        }
        backend.setStatus(phone, "status", 4);
        // resumed is used directly here so the test keeps the screen and can check below that it
        // finishes.
        CreditAuthActivity a = resumed(CreditAuthActivity.class, null);
        assertEquals("AuthResultActivity", tap(a, R.id.consume_auth_next));
        // Status 4 routes to a success result with no card bound.
        assertSuccess(false);
        assertTrue(a.isFinishing());
        backend.setStatus(phone, "status", 5);
        // Status 5 also routes to success, but with is_bind_card true.
        assertEquals("AuthResultActivity", next(CreditAuthActivity.class, null, R.id.consume_auth_next));
        assertSuccess(true);
        backend.setStatus(phone, "status", -4);
        assertEquals("AuthResultActivity", next(CreditAuthActivity.class, null, R.id.consume_auth_next));
        // Status -4 routes to the result screen in its refused form, authResult 3.
        assertEquals(3, started.getIntExtra("authResult", 0));
    }

    @Test
    public void idCardPhotosAreUploadedPreviewedAndSubmitted() throws Exception {
        String phone = newUser();
        // Completes basic information first, because the ID card submit is refused without it.
        send(form(ADULT));
        IdCardVerificationActivity a = open(IdCardVerificationActivity.class, null);
        // Each of the three photo views uploads its own picture and then shows a preview of it.
        for (int photo : new int[]{R.id.iv_id_card_front, R.id.iv_id_card_back, R.id.iv_hand_id_card}) {
            assertEquals("上传图片成功", photo(a, photo));
            assertNotNull(preview(a, photo));
        }
        click(a.findViewById(R.id.head_right_tv));
        // A successful submit finishes the screen. Waiting on that ensures the backend has set
        // bigprove_idphoto before it is read.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(2, state(phone, "bigprove_idphoto"));
    }

    @Test
    public void idCardSubmitNeedsThreePhotosAndAFailureClearsThem() throws Exception {
        String phone = newUser();
        IdCardVerificationActivity a = open(IdCardVerificationActivity.class, null);
        // Submitting with no photos is refused first.
        assertEquals("请完成全部图片上传", tap(a, R.id.head_right_tv));
        for (int photo : new int[]{R.id.iv_id_card_front, R.id.iv_id_card_back, R.id.iv_hand_id_card}) {
            photo(a, photo);
        }
        // Basic information was never sent, so the submit is refused. That refusal clears the
        // previews, and the next submit asks for all photos again.
        assertEquals("请先完成基本信息认证", tap(a, R.id.head_right_tv));
        assertNull(preview(a, R.id.iv_id_card_front));
        assertEquals("请完成全部图片上传", tap(a, R.id.head_right_tv));
        assertEquals(0, state(phone, "bigprove_idphoto"));
    }

    @Test
    public void creditLimitShowsProofsAndTheLimitButtonAppliesAndRoutes() throws Exception {
        String phone = newUser();
        prove(phone, 2, "bigprove_base", "bigprove_idphoto", "bigprove_mobile", "bigprove_commerce", "bigprove_zmxy");
        // An expected_amount of 1000 is passed in. Before applying, the limit shows 0.
        CreditLimitActivity a = resumed(CreditLimitActivity.class, new Intent().putExtra("expected_amount", 1000));
        assertEquals("0", text(a, R.id.tv_cash_account));
        assertEquals("已认证", text(a, R.id.tv_base_info_status));
        assertEquals("已认证", text(a, R.id.tv_id_card_status));
        // With every proof at 2, the limit button applies for the limit. It routes to a success
        // result with no card bound, and the backend status becomes 4.
        assertEquals("AuthResultActivity", tap(a, R.id.credit_limit_cash));
        assertSuccess(false);
        assertEquals(4, state(phone, "status"));
        // The applied account amount of 200000, checked in assertSuccess, shows on a new screen as
        // "2000".
        assertEquals("2000", text(resumed(CreditLimitActivity.class, null), R.id.tv_cash_account));
    }

    @Test
    public void creditLimitRoutesByStatusAndShowsARefusedAmount() throws Exception {
        String phone = newUser();
        // Without basic information, the card-confirm button toasts, while the cash button sends
        // the user to PersonInfoActivity.
        assertEquals("请先完成基本信息认证", next(CreditLimitActivity.class, null, R.id.rl_mine_card_confirm));
        assertEquals("PersonInfoActivity", next(CreditLimitActivity.class, null, R.id.credit_limit_cash));
        prove(phone, 2, "bigprove_base");
        prove(phone, -1, "bigprove_mobile");
        // A failed mobile proof routes the cash button to the proof hub.
        assertEquals("CreditAuthActivity", next(CreditLimitActivity.class, null, R.id.credit_limit_cash));
        prove(phone, 1, "bigprove_idphoto", "bigprove_commerce", "bigprove_zmxy");
        // Once every proof is pending, the cash button asks the user to wait.
        assertEquals("请等待资料验证和风控审核", next(CreditLimitActivity.class, null, R.id.credit_limit_cash));
        assertEquals("申请金额需在5元至5000元之间",
                next(CreditLimitActivity.class, new Intent().putExtra("expected_amount", 10000), R.id.credit_limit_cash));
        backend.setStatus(phone, "status", 5);
        assertEquals("AuthResultActivity", next(CreditLimitActivity.class, null, R.id.credit_limit_cash));
        assertSuccess(true);
        backend.setStatus(phone, "status", -2);
        assertEquals("AuthResultActivity", next(CreditLimitActivity.class, null, R.id.credit_limit_cash));
        // Status -2 leads to the refused result, authResult 3.
        assertEquals(3, started.getIntExtra("authResult", 0));
    }

    @Test
    public void underReviewButtonRereadsTheStatusUntilTheReviewEnds() throws Exception {
        String phone = newUser();
        send(form(ADULT));
        // The review is held open so that the first tap can only report waiting. The finally block
        // restores 0 in case an assertion fails.
        backend.setReviewMillis(Long.MAX_VALUE);
        try {
            prove(phone, 2, "bigprove_idphoto", "bigprove_mobile", "bigprove_commerce", "bigprove_zmxy");
            AuthOnCheckResultActivity a = open(AuthOnCheckResultActivity.class, null);
            assertEquals("请等待资料验证和风控审核", tap(a, R.id.auth_result_btn));
            // Ending the review lets the same button read the status again and route to success.
            backend.setReviewMillis(0);
            assertEquals("AuthResultActivity", tap(a, R.id.auth_result_btn));
            assertSuccess(false);
        } finally {
            backend.setReviewMillis(0);
        }
    }

    @Test
    public void underReviewRoutesEachBaseStateBoundCardAndRefusal() throws Exception {
        String phone = newUser();
        AuthOnCheckResultActivity a = open(AuthOnCheckResultActivity.class, null);
        // Without basic information, the button opens PersonInfoActivity.
        assertEquals("PersonInfoActivity", tap(a, R.id.auth_result_btn));
        prove(phone, 1, "bigprove_base");
        // A base proof at 1 means basic information is still under review, so the button only
        // toasts.
        assertEquals("基本信息正在审核中...", tap(a, R.id.auth_result_btn));
        // Resends basic information with a different 18-character ID. With base done and other
        // proofs missing, the button then routes to CreditAuthActivity.
        send(form("110101201501011234"));
        assertEquals("CreditAuthActivity", tap(a, R.id.auth_result_btn));
        prove(phone, 2, "bigprove_idphoto", "bigprove_mobile", "bigprove_commerce", "bigprove_zmxy");
        assertEquals("AuthResultActivity", tap(a, R.id.auth_result_btn));
        assertEquals(3, started.getIntExtra("authResult", 0));
        // For this ID, with every proof done, the backend sets status to -3 and the button shows
        // the refused result.
        assertEquals(-3, state(phone, "status"));
        backend.setStatus(phone, "status", 4);
        // After status 4 and a card bound on the backend, the same button routes to success with
        // is_bind_card true.
        bindCard();
        assertEquals("AuthResultActivity", tap(a, R.id.auth_result_btn));
        assertSuccess(true);
    }

    @Test
    public void resultShowsLoanTrialAndFeesAndTheButtonChecksTheCard() throws Exception {
        newUser();
        send(form(ADULT));
        CashAccountBean account = new CashAccountBean();
        account.setAmount(200000);
        AuthResultActivity a = open(AuthResultActivity.class,
                new Intent().putExtra("account_limit", account).putExtra("is_bind_card", false).putExtra("authResult", 1));
        // The loan trial loads after the screen opens. Waiting for the price text makes sure the
        // figures below have arrived.
        TestSupport.idleUntil(() -> "2000".equals(text(a, R.id.auth_success_price)));
        assertEquals("2000元", text(a, R.id.tv_amount_borrowed));
        assertEquals("1900.0元", text(a, R.id.tv_amount_account));
        assertEquals("200.0元", text(a, R.id.tv_comprehensive_income));
        assertEquals("2100.0元", text(a, R.id.tv_repayment_amount_due));
        click(a.findViewById(R.id.iv_comprehensive_income));
        View fees = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The fee dialog breaks the 200.0 total into 100.0, 20.0 and 80.0, which add up to the
        // comprehensive figure.
        assertEquals("100.0元", text(fees, R.id.tv_platform_operating_expense));
        assertEquals("20.0元", text(fees, R.id.tv_lender_interest_fee));
        assertEquals("80.0元", text(fees, R.id.tv_qitafuwu_fee));
        assertEquals("200.0元", text(fees, R.id.tv_comprehensive_interest_fee));
        // is_bind_card stays false in the extras. Routing changes after bindCard only because the
        // button asks the backend about the card.
        assertEquals("AddSavingCardActivity", tap(a, R.id.auth_result_btn));
        bindCard();
        assertEquals("WithdrawalsActivity", tap(a, R.id.auth_result_btn));

        AuthResultActivity failed = open(AuthResultActivity.class, new Intent().putExtra("authResult", 3));
        // authResult 3 shows the failure layout, and its button leads back to MainActivity.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.auth_fail_layout).getVisibility());
        assertEquals("MainActivity", tap(failed, R.id.auth_result_btn));
    }

    // ---------------------------------------------------------------- helpers

    /** A new logged-in user; the app holds the location, camera and storage permissions, and the device a fix. */
    private static String newUser() {
        // Pads the counter to four digits. For example, the third user gets 17707160003.
        String phone = String.format("1770716%04d", ++users);
        TestSupport.logIn(phone);
        // Grants location, camera and storage up front, so the screens under test find these
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A last known GPS location stamped with the current time is available to screens that
        // read the device location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return phone;
    }

    /**
     * Sets the same value on every listed proof key.
     */
    private void prove(String phone, int value, String... proofs) {
        for (String proof : proofs) {
            backend.setStatus(phone, proof, value);
        }
    }

    private int state(String phone, String key) throws Exception {
        // Reads one key of user_status from the backend's JSON. A missing key makes getInt throw.
        return backend.statusOf(phone).getJSONObject("user_status").getInt(key);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // extras are merged into an explicit intent for the screen, and null means no extras.
        // setup takes the screen through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a screen that reads user/status in onResume and waits for that answer. */
    private static <T extends Activity> T resumed(Class<T> screen, Intent extras) {
        // Clears the cached status so that the wait below ends only when this screen's onResume
        // request has stored a fresh answer. Otherwise an earlier value would end the wait at
        // once.
        SharedPrefsHelper.getInstance().setLoginUserStatus(null);
        T a = open(screen, extras);
        TestSupport.idleUntil(() -> SharedPrefsHelper.getInstance().getLoginUserStatus() != null);
        return a;
    }

    private String next(Class<? extends Activity> screen, Intent extras, int button) {
        return tap(resumed(screen, extras), button);
    }

    /** Taps the view until a screen starts or a toast shows; answers the screen's simple name or the toast. */
    private String tap(Activity a, int id) {
        // The empty loop drains every start already queued, because each call removes one. Starts
        // from onCreate or earlier taps are then not mistaken for this tap's.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // earlier screens' starts are not this tap's
        }
        // The toast count is taken before the click, so the wait ends on a new toast and not an
        // old one.
        int toasts = ShadowToast.shownToastCount();
        click(a.findViewById(id));
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        started = shadowOf(a).getNextStartedActivity();
        // A started screen wins over a toast. Removing everything up to the last dot turns
        // com.belnotix.loan.activity.CreditAuthActivity into CreditAuthActivity.
        return started == null ? ShadowToast.getTextOfLatestToast()
                : started.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private void assertSuccess(boolean boundCard) {
        // The defaults can never match: 0 is never 1, and !boundCard is never boundCard. A missing
        // extra therefore fails the check.
        assertEquals(1, started.getIntExtra("authResult", 0));
        assertEquals(boundCard, started.getBooleanExtra("is_bind_card", !boundCard));
        // A missing account_limit makes getAmount fail on null, so its absence also fails the
        // test.
        assertEquals(200000, ((CashAccountBean) started.getSerializableExtra("account_limit")).getAmount());
    }

    /** Opens the row's select popup and taps the item. */
    private static void choose(Activity a, int row, String item) {
        // The click opens the row's popup. The first TextView whose text exactly matches is
        // tapped, and if none matches the test fails with the item's text.
        click(a.findViewById(row));
        List<TextView> found = new ArrayList<>();
        collect(latestPopup().getContentView(), TextView.class, found);
        for (TextView view : found) {
            if (view.getText().toString().equals(item)) {
                click(view);
                return;
            }
        }
        throw new AssertionError(item);
    }

    private static <V> void collect(View view, Class<V> type, List<V> found) {
        // Visits depth-first, adding a matching parent before its children, so the result is in
        // layout order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The instanceof test in the loop condition means a view that is not a group has no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** On the address screen: turns the wheels, types the detail, confirms; hands back the result. */
    private static void address(Activity a, int row, int province, int city, int area, String detail) {
        click(a.findViewById(row));
        // The request the row started for a result is run as a separate address screen, so the
        // real address screen handles the picks.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        PersonAddressActivity screen = Robolectric.buildActivity(PersonAddressActivity.class, request).setup().get();
        // The wheels can only be filled after the province list has loaded, so the test waits for
        // it before opening the picker.
        TestSupport.idleUntil(() -> screen.provinces != null);
        click(screen.findViewById(R.id.person_address_layout));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The wheels are turned in layout order: province, city, then area. Each one's listener
        // runs before the next wheel is set.
        turn(wheels.get(0), province);
        turn(wheels.get(1), city);
        turn(wheels.get(2), area);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        type(screen, R.id.person_address_edit, detail);
        click(screen.findViewById(R.id.head_right_tv));
        // Hands the address screen's result code and Intent back to the calling screen with the
        // original request, as the system would.
        shadowOf(a).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Turns a wheel as a finger does: the value changes and the wheel's listener hears of it. */
    private static void turn(NumberPicker wheel, int value) {
        // The previous value is needed for the listener call below.
        int old = wheel.getValue();
        wheel.setValue(value);
        // NumberPicker.setValue does not notify its listener, so the listener is taken from the
        // shadow and called by hand.
        NumberPicker.OnValueChangeListener listener = ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    /** Taps the contact icon and answers the pick with a phone row served by the content resolver. */
    private static void contact(Activity a, int icon, String name, String number) {
        click(a.findViewById(icon));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The row id is the number's length. "+86 138-0013-8000" has 17 characters and "139 0013
        // 9000" has 13, so the two contacts get different rows.
        Uri row = ContentUris.withAppendedId(Phone.CONTENT_URI, number.length());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        cursor.setResults(new Object[][]{{name, number}});
        // Registers the one-row cursor for that Uri. The screen's query for the picked contact
        // then gets this name and number.
        shadowOf(a.getContentResolver()).setCursor(row, cursor);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
    }

    /**
     * A form in which every field passes the screen's checks, with the ID number left to the
     * caller.
     */
    private static PersonInfoBean form(String idCard) {
        PersonInfoBean form = new PersonInfoBean();
        form.setName("张三");
        form.setIdCard(idCard);
        form.setWeddingStatus("未婚");
        form.setCultureLevel("本科");
        form.setWorkAddress("北京市北京市东城区 一号");
        form.setHomeAddress("上海市上海市黄浦区 二号");
        form.setEmergencyContact("父母");
        form.setContactName("李四");
        form.setContactTel("13800138000");
        form.setSecondEmergencyContact("朋友");
        form.setSecondContactName("王五");
        form.setSecondContactTel("13900139000");
        return form;
    }

    /** Opens the personal information screen pre-filled with the form; a valid form is sent with next. */
    private PersonInfoActivity send(PersonInfoBean form) {
        // Stores the form in preferences, so the screen opens with these values already filled in.
        SharedPrefsHelper.getInstance().setPersonInfo(form);
        PersonInfoActivity a = open(PersonInfoActivity.class, null);
        // Only 18-character IDs are sent with next. Shorter ones return the screen untapped so the
        // caller can check the refusal.
        if (form.getIdCard().length() == 18) {
            assertEquals("CreditAuthActivity", tap(a, R.id.person_data_next));
        }
        return a;
    }

    /** Taps a photo, plays the camera (a JPEG into the output Uri's file), answers the upload's toast. */
    private String photo(Activity a, int view) throws Exception {
        // FileProvider's root must match StoragePaths.cashloanDir, fixed in this sandbox's first test.
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.cashloanDir).getParentFile().toPath());
        click(a.findViewById(view));
        // The photo tap starts a camera request. Its EXTRA_OUTPUT Uri ends in the file name the
        // screen will read from cashloanDir.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(StoragePaths.cashloanDir, output.getLastPathSegment()))) {
            // A blank 160x100 bitmap saved as JPEG at quality 90 is enough for the upload to
            // succeed.
            Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int toasts = ShadowToast.shownToastCount();
        // The result carries no data, because the screen reads the picture from the file written
        // above.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Bitmap preview(Activity a, int id) {
        // Reads the bitmap the ImageView currently shows as a preview.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Binds a card for the logged-in user as the add-card and binding screens do (bankCard, selectByCardId). */
    private static void bindCard() throws Exception {
        String token = SharedPrefsHelper.getInstance().getLoginToken();
        String body = "{\"bankCardNum\":\"6222020000000001\",\"bankName\":\"中国工商银行\"}";
        // Adds a card for the logged-in user and takes its cardId from the reply.
        int cardId = call("POST", "bankCard", token, body).getJSONObject("data").getInt("cardId");
        // Selecting the card by its id must report status 1 for the card to count as bound.
        assertEquals(1, call("GET", "bankCard/selectByCardId?cardId=" + cardId, token, null).getJSONObject("data").getInt("status"));
    }
}

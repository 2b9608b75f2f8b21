/*
 * Exercises the account screens (register, password login, SMS quick login, forgotten password and
 * the agreement link) against the backend held in the backend field. Each test builds a screen
 * directly with start, types into its fields and clicks. It then either waits for a toast that
 * depends on a backend answer or reads the latest toast at once when a field rule fails. Success
 * is judged by assertLoggedIn: the activity finishes with RESULT_OK, and SharedPrefsHelper holds
 * the login flag, a non-empty token, the user and the last-login phone. Each test uses its own
 * phone number, and addUser seeds an existing account where one is needed.
 */
package com.belnotix.loan.activity.login;

import static com.belnotix.loan.TestSupport.awaitStarted;
import static com.belnotix.loan.TestSupport.awaitToast;
import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.text;
import static com.belnotix.loan.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.activity.UserAgreementActivity;
import com.belnotix.loan.model.LastSuccessLoginInfoBean;
import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.util.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Fetched after reset in setUp: addUser seeds accounts, smsCode reads issued codes and baseUrl
     * builds the expected links.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = TestSupport.backend();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // Builds an explicit intent naming the app package and the screen's class, then runs the
        // activity through setup and returns it.
        return Robolectric.buildActivity(screen, new Intent().setClassName("com.belnotix.loan", screen.getName())).setup().get();
    }

    /** Taps "get code" and waits, playing the phone, for the code the backend sent. */
    private String requestCode(Activity a, String phone) {
        type(a, R.id.et_phone_num, phone);
        click(a, R.id.tv_obtain_verification_code);
        // Waits for the success toast before reading the code, so the backend has issued it by the
        // time smsCode is asked for this phone.
        awaitToast("发送短信成功");
        return backend.smsCode(phone);
    }

    private static void assertLoggedIn(Activity a, String phone) {
        // Login finishes after a backend answer, so this first idles until the activity is
        // finishing and only then reads the result and the stored state.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();
        assertTrue(prefs.isUserLogin());
        assertFalse(prefs.getLoginToken().isEmpty());
        assertEquals(phone, prefs.getLoginUser().getUsername());
        // The last-login record is what prefills the phone on the next login screen.
        assertEquals(phone, prefs.getLastLoginInfo().getPhoneNum());
    }

    private Activity logInWithPassword(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void registerLogsTheNewUserIn() {
        RegisterActivity register = start(RegisterActivity.class);
        String code = requestCode(register, "13900000001");
        type(register, R.id.et_verification_code, code);
        type(register, R.id.et_password, "secret9");
        click(register, R.id.btn_register);

        assertLoggedIn(register, "13900000001");
    }

    @Test
    public void registerRefusesBadInputAndAKnownPhone() {
        backend.addUser("13900000002", "secret1");
        RegisterActivity register = start(RegisterActivity.class);
        // These rules are checked in this order, each toast read at once with no request made: an
        // empty phone, then a 5-character password against the 6-20 rule, then the unchecked
        // agreement box.
        type(register, R.id.et_phone_num, "");
        click(register, R.id.btn_register);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone_num, "13900000002");
        type(register, R.id.et_password, "12345");
        click(register, R.id.btn_register);
        assertEquals("请设置6-20位密码", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.ck_user_agreement)).setChecked(false);
        click(register, R.id.btn_register);
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());

        // Asking for a code for the seeded, already registered number fails at the backend.
        click(register, R.id.tv_obtain_verification_code);
        awaitToast("发送短信失败");
        ((CheckBox) register.findViewById(R.id.ck_user_agreement)).setChecked(true);
        type(register, R.id.et_password, "secret9");
        // An unissued code still reaches the backend, which answers that the phone is registered;
        // the screen stays open and nothing is stored.
        type(register, R.id.et_verification_code, "123456");
        click(register, R.id.btn_register);
        awaitToast("该手机号已注册");
        assertFalse(register.isFinishing());
        assertFalse(SharedPrefsHelper.getInstance().isUserLogin());
    }

    @Test
    public void passwordLoginLogsInAndPrefillsThePhoneNextTime() {
        backend.addUser("13900000003", "secret3");
        Activity login = logInWithPassword("13900000003", "secret3");
        assertLoggedIn(login, "13900000003");

        LoginActivity again = start(LoginActivity.class);
        // The stored last-login phone is shown grouped 3-4-4 on a new login screen: 13900000003
        // becomes "139 0000 0003".
        assertEquals("139 0000 0003", text(again, R.id.et_login_phone));
    }

    @Test
    public void anEmptyStoredUsernameStillOpensTheAccountScreens() {
        // What a login answer without "username" stores: optString gives "".
        LastSuccessLoginInfoBean record = new LastSuccessLoginInfoBean();
        record.setPhoneNum("");
        SharedPrefsHelper.getInstance().setLastLoginInfo(record);
        // Each screen that prefills the phone from the last-login record must open and show an
        // empty field when that phone is "".
        assertEquals("", text(start(LoginActivity.class), R.id.et_login_phone));
        assertEquals("", text(start(RegisterActivity.class), R.id.et_phone_num));
        assertEquals("", text(start(QuickLoginActivity.class), R.id.et_phone_num));

        UserBean user = new UserBean();
        user.setUsername("");
        SharedPrefsHelper.getInstance().setLoginUser(user);
        // ForgetPasswordActivity is checked only after a user with an empty username is stored and
        // marked logged in.
        SharedPrefsHelper.getInstance().setUserLogin(true);
        assertEquals("", text(start(ForgetPasswordActivity.class), R.id.et_phone_num));
    }

    @Test
    public void passwordLoginShowsTheServersMsgOrTheFieldRule() {
        backend.addUser("13900000004", "secret4");
        // A wrong password needs a backend answer, so its toast is awaited; the screen must stay
        // open and nothing must be stored.
        Activity login = logInWithPassword("13900000004", "wrong44");
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(SharedPrefsHelper.getInstance().isUserLogin());

        // Each call builds a fresh LoginActivity; the empty phone and the 3-character password
        // fail the field rules, and their toasts are read at once.
        logInWithPassword("", "secret4");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        logInWithPassword("13900000004", "123");
        assertEquals("请设置6-20位密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickLoginWithTheSmsCode() {
        QuickLoginActivity quick = start(QuickLoginActivity.class);
        String code = requestCode(quick, "13900000005");
        type(quick, R.id.et_verification_code, code);
        click(quick, R.id.btn_login);

        assertLoggedIn(quick, "13900000005");
    }

    @Test
    public void quickLoginRefusesAWrongCodeAndAnUncheckedAgreement() {
        QuickLoginActivity quick = start(QuickLoginActivity.class);
        type(quick, R.id.et_phone_num, "13900000006");
        // 000000 was never issued for this phone, so the backend refuses it.
        type(quick, R.id.et_verification_code, "000000");
        click(quick, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(SharedPrefsHelper.getInstance().isUserLogin());

        ((CheckBox) quick.findViewById(R.id.ck_user_agreement)).setChecked(false);
        click(quick, R.id.btn_login);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        backend.addUser("13900000007", "oldpass");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        String code = requestCode(forget, "13900000007");
        type(forget, R.id.et_verification_code, code);
        // "newpass" has 7 characters, inside the 6-20 rule.
        type(forget, R.id.et_new_password, "newpass");
        click(forget, R.id.btn_sure);
        assertLoggedIn(forget, "13900000007");

        // Only the login flag is cleared, so the following logins start logged out; the old
        // password must now fail and the new one must succeed.
        SharedPrefsHelper.getInstance().setUserLogin(false);
        Activity old = logInWithPassword("13900000007", "oldpass");
        awaitToast("用户名或密码错误");
        assertFalse(old.isFinishing());
        assertLoggedIn(logInWithPassword("13900000007", "newpass"), "13900000007");
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownPhoneAndAWrongCode() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.et_phone_num, "13900000008");
        // 13900000008 was never added to the backend, so both the code request and the reset are
        // refused.
        click(forget, R.id.tv_obtain_verification_code);
        awaitToast("发送短信失败");
        type(forget, R.id.et_new_password, "newpass");
        type(forget, R.id.et_verification_code, "123456");
        click(forget, R.id.btn_sure);
        awaitToast("该手机号未注册");
        assertFalse(forget.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheEnvironmentsAccordUrl() {
        // The same link check runs for the two screens that show the agreement box.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(RegisterActivity.class, QuickLoginActivity.class)) {
            Activity a = start(screen);
            click(a, R.id.tv_user_agreement);
            Intent next = awaitStarted(a);
            assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
            // The expected link is the backend base url plus "agreement", passed as the accord_url
            // extra, and the agreement screen must load exactly that url into its WebView.
            assertEquals(backend.baseUrl() + "agreement", next.getStringExtra("accord_url"));

            UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
            WebView web = (WebView) agreement.findViewById(R.id.webview_user_agreement);
            assertEquals(backend.baseUrl() + "agreement", shadowOf(web).getLastLoadedUrl());
        }
    }
}

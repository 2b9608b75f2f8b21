/*
 * Exercises the proof screens for the mobile operator, the commerce accounts and the H5 credit
 * pages, logging each test in with its own phone number and driving the screen by typing and
 * clicking. Many steps answer asynchronously, so waitPopup and idleUntil poll until a popup shows
 * or a screen finishes. Codes are then taken from the backend helper and entered into popups or
 * fields. The outcome is read back as the user_status value for a proof key: 2 for proven, -1
 * after repeated failures, 0 when nothing was stored. For H5 screens, playPage takes the place of
 * the browser: it fetches the loaded page, submits its link or form, and hands the resulting
 * redirect to the screen's WebViewClient.
 */
package com.belnotix.loan.activity;

import static com.belnotix.loan.TestSupport.awaitToast;
import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.connect;
import static com.belnotix.loan.TestSupport.latestPopup;
import static com.belnotix.loan.TestSupport.read;
import static com.belnotix.loan.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Proof jobs: mobile operator, JD, Taobao and Sesame credit proofs. */
@RunWith(RobolectricTestRunner.class)
public class ProofJobsTest {

    @Before
    public void reset() throws Exception {
        TestSupport.reset();
    }

    /** The popup the screen shows once the backend has answered. */
    private static PopupWindow waitPopup() {
        // The popup appears only after the backend answers, so the test polls until the latest
        // popup exists and is showing; one that has been created but dismissed does not count.
        TestSupport.idleUntil(() -> {
            PopupWindow p = latestPopup();
            return p != null && p.isShowing();
        });
        // Looks the popup up again after the wait, since the lambda's local copy cannot be
        // returned.
        return latestPopup();
    }

    private static void confirm(PopupWindow popup, int input, String code) {
        ((EditText) popup.getContentView().findViewById(input)).setText(code);
        // The code is set before pop_sure is clicked, because the click reads the field.
        click(popup.getContentView().findViewById(R.id.pop_sure));
    }

    private static int proof(String phone, String key) {
        // optInt returns 0 for a missing key, so 0 covers both a stored 0 and a proof that was
        // never written.
        return TestSupport.backend().statusOf(phone).optJSONObject("user_status").optInt(key);
    }

    private static PhoneAuthActivity phoneAuth() {
        PhoneAuthActivity a = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
        // The screen fills phone_auth_number from a backend answer after setup, and tests wait for
        // that before typing.
        TestSupport.idleUntil(() -> ((TextView) a.findViewById(R.id.phone_auth_number)).getText().length() > 0);
        return a;
    }

    /** JDAuth after a wrong password: the next try shows the picture captcha popup. */
    private static JDAuthActivity jdPictureCaptcha(String loginName) {
        JDAuthActivity a = Robolectric.buildActivity(JDAuthActivity.class).setup().get();
        type(a, R.id.jd_auth_name, loginName);
        // The first attempt uses a wrong password and must produce the error toast, after which
        // the correct password is answered with the picture-captcha popup.
        type(a, R.id.jd_auth_pass, "12345");
        click(a, R.id.auth_complete_bth);
        awaitToast("京东账号或密码错误");
        type(a, R.id.jd_auth_pass, "jdpass1");
        click(a, R.id.auth_complete_bth);
        waitPopup();
        // Returns the activity rather than the popup; callers get the popup from latestPopup().
        return a;
    }

    /** Plays the browser on the screen's page: submits its link or form, hands the redirect to the WebViewClient. */
    private static void playPage(WebView webView, String passwd) throws IOException {
        // Robolectric's WebView does not fetch or render pages, so the last URL loaded and its
        // X-Auth-Token header are replayed over HTTP instead.
        String url = shadowOf(webView).getLastLoadedUrl();
        String html = read(connect("GET", url, shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Auth-Token")));
        // Takes the first href or action attribute in the page as the next address.
        Matcher link = Pattern.compile("(?:href|action)=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        String submit = link.group(1);
        // A page containing the form gets its hidden token and the credentials appended as a query
        // string, with login_name fixed to buyer and the given passwd.
        if (html.contains("id=\"form\"")) {
            Matcher token = Pattern.compile("name=\"token\" value=\"([^\"]+)\"").matcher(html);
            // If the page has no token input, find() fails and group(1) throws, which fails the
            // test.
            token.find();
            submit += "?token=" + token.group(1) + "&login_name=buyer&passwd=" + passwd;
        }
        HttpURLConnection go = connect("GET", submit, null);
        // Redirects are not followed, so the 302 and its Location header can be read and passed to
        // the screen's WebViewClient as a browser would.
        go.setInstanceFollowRedirects(false);
        assertEquals(302, go.getResponseCode());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, go.getHeaderField("Location"));
    }

    @Test
    public void phoneProofLogsInThenVerifiesTheSmsCode() {
        String phone = "13800000022";
        TestSupport.logIn(phone);
        PhoneAuthActivity a = phoneAuth();
        // For this number the code field stays hidden at first, and the SMS code is asked for
        // later in a popup.
        assertEquals(View.GONE, a.findViewById(R.id.phone_auth_code_layout).getVisibility());
        type(a, R.id.phone_auth_pass, "service1");
        click(a, R.id.phone_auth_complete);
        PopupWindow sms = waitPopup();

        // The SMS code is fetched from the backend helper for the same phone, so the test never
        // has to guess it.
        confirm(sms, R.id.pop_code_input, TestSupport.backend().smsCode(phone));
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("您的手机号已认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, proof(phone, "bigprove_mobile"));
    }

    @Test
    public void phoneProofSendsTheCodeTheBackendAsksFor() {
        String smsPhone = "15800000022";
        TestSupport.logIn(smsPhone);
        PhoneAuthActivity a = phoneAuth();
        // For this number the backend asks for the code up front, so the field is visible and the
        // code is typed before submit, with no popup.
        assertEquals(View.VISIBLE, a.findViewById(R.id.phone_auth_code_layout).getVisibility());
        type(a, R.id.phone_auth_pass, "service1");
        type(a, R.id.phone_auth_code, TestSupport.backend().smsCode(smsPhone));
        click(a, R.id.phone_auth_complete);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(2, proof(smsPhone, "bigprove_mobile"));

        String picPhone = "13900000022";
        TestSupport.logIn(picPhone);
        PhoneAuthActivity b = phoneAuth();
        type(b, R.id.phone_auth_pass, "123");
        click(b, R.id.phone_auth_complete);
        // The wrong password makes the next phoneAuth screen show the picture captcha, keyed to
        // the logged-in phone.
        awaitToast("服务密码错误");
        PhoneAuthActivity c = phoneAuth();
        assertEquals(View.VISIBLE, c.findViewById(R.id.iv_phone_confirm_verification).getVisibility());
        type(c, R.id.phone_auth_pass, "service1");
        click(c, R.id.phone_auth_complete);
        // With the captcha shown, a submit without a code is refused locally with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(c, R.id.phone_auth_code, TestSupport.backend().captcha(picPhone));
        click(c, R.id.phone_auth_complete);
        TestSupport.idleUntil(c::isFinishing);
        assertEquals(2, proof(picPhone, "bigprove_mobile"));
    }

    @Test
    public void phoneProofRefusals() {
        String phone = "13700000022";
        TestSupport.logIn(phone);
        PhoneAuthActivity a = phoneAuth();
        click(a, R.id.phone_auth_complete);
        assertEquals("请输入手机密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phone_auth_pass, "service1");
        click(a, R.id.phone_auth_complete);
        // Appending a 0 always makes the code differ from the real one, because it is one digit
        // longer.
        confirm(waitPopup(), R.id.pop_code_input, TestSupport.backend().smsCode(phone) + "0");
        awaitToast("验证码错误");
        // A wrong SMS code leaves the screen open, so the same activity can be reused for the
        // password attempts below.
        assertFalse(a.isFinishing());

        type(a, R.id.phone_auth_pass, "123");
        for (int i = 0; i < 3; i++) {
            // Clearing toasts before each click makes awaitToast wait for this attempt's toast,
            // not the previous one.
            ShadowToast.reset();
            click(a, R.id.phone_auth_complete);
            awaitToast("服务密码错误");
        }
        // Three wrong service passwords in a row mark the mobile proof with -1.
        assertEquals(-1, proof(phone, "bigprove_mobile"));
        phoneAuth();
        // Once the proof is blocked, simply opening a new screen produces the try-later toast.
        awaitToast("请稍后再试");
    }

    @Test
    public void jdProofLogsInThenVerifiesTheSmsCode() {
        String phone = "13800000023";
        TestSupport.logIn(phone);
        JDAuthActivity a = Robolectric.buildActivity(JDAuthActivity.class).setup().get();
        type(a, R.id.jd_auth_name, "13600000023");
        type(a, R.id.jd_auth_pass, "jdpass1");
        click(a, R.id.auth_complete_bth);
        PopupWindow sms = waitPopup();

        // The SMS code belongs to the login name that was typed, not to the logged-in phone.
        confirm(sms, R.id.pop_code_input, TestSupport.backend().smsCode("13600000023"));
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, proof(phone, "bigprove_commerce"));
    }

    @Test
    public void jdProofRefusalsAndPictureCaptcha() {
        String phone = "13700000023";
        TestSupport.logIn(phone);
        JDAuthActivity a = Robolectric.buildActivity(JDAuthActivity.class).setup().get();
        click(a, R.id.auth_complete_bth);
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.jd_auth_name, "jdbuyer");
        click(a, R.id.auth_complete_bth);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        JDAuthActivity jd = jdPictureCaptcha("jdbuyer");
        PopupWindow pic = latestPopup();
        assertEquals(View.VISIBLE, pic.getContentView().findViewById(R.id.pop_pic_layout).getVisibility());
        // The picture captcha is looked up by the logged-in phone, unlike the SMS code.
        confirm(pic, R.id.pop_pic_input, TestSupport.backend().captcha(phone));
        TestSupport.idleUntil(jd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(jd).getResultCode());
        assertEquals(2, proof(phone, "bigprove_commerce"));
    }

    @Test
    public void dsCodeScreensLogInToJdWithTheTypedCode() {
        String phone = "13800000024";
        TestSupport.logIn(phone);
        // Runs first so the backend has a picture captcha pending for this user before the hint
        // screen is built by hand from extras.
        jdPictureCaptcha("jdbuyer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DSCodeHintActivity.class)
                .putExtra("from", 2).putExtra("login_name", "jdbuyer").putExtra("passwd", "jdpass1")
                .putExtra("imgUrl", TestSupport.backend().baseUrl() + "img/logo.png");
        DSCodeHintActivity hint = Robolectric.buildActivity(DSCodeHintActivity.class, intent).setup().get();
        click(hint, R.id.code_hint_next);
        IntentForResult next = shadowOf(hint).getNextStartedActivityForResult();
        assertEquals(DSGetCodeActivity.class.getName(), next.intent.getComponent().getClassName());
        // The hint screen starts DSGetCodeActivity for a result with request code 1001, and the
        // test builds that screen from the same intent.
        assertEquals(1001, next.requestCode);

        DSGetCodeActivity code = Robolectric.buildActivity(DSGetCodeActivity.class, next.intent).setup().get();
        type(code, R.id.ds_auth_code, TestSupport.backend().captcha(phone));
        click(code, R.id.ds_auth_code_submit);
        TestSupport.idleUntil(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals(2, proof(phone, "bigprove_commerce"));

        // Feeding RESULT_OK back to the hint screen must make it finish with RESULT_OK as well,
        // passing the outcome on to whoever started it.
        shadowOf(hint).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(hint.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
    }

    @Test
    public void dsGetCodeSmsStepEndsTheScreen() {
        String phone = "13600000024";
        TestSupport.logIn(phone);
        jdPictureCaptcha("13400000024");
        PopupWindow pic = latestPopup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DSGetCodeActivity.class)
                .putExtra("from", 2).putExtra("login_name", "13400000024").putExtra("passwd", "jdpass1");
        DSGetCodeActivity code = Robolectric.buildActivity(DSGetCodeActivity.class, intent).setup().get();
        type(code, R.id.ds_auth_code, TestSupport.backend().captcha(phone));
        click(code, R.id.ds_auth_code_submit);
        // Waits until the latest popup is no longer the picture popup; waitPopup alone could
        // return that old popup while it is still showing.
        TestSupport.idleUntil(() -> latestPopup() != pic);
        PopupWindow sms = waitPopup();
        confirm(sms, R.id.pop_code_input, TestSupport.backend().smsCode("13400000024") + "0");
        awaitToast("短信验证码错误");
        // After the wrong code's toast the same SMS popup stays in use, and the correct code
        // entered into it finishes the screen.
        confirm(sms, R.id.pop_code_input, TestSupport.backend().smsCode("13400000024"));
        TestSupport.idleUntil(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals(2, proof(phone, "bigprove_commerce"));
    }

    @Test
    public void dsGetCodeFromTaobaoSendsTheCodeToTaobao() {
        String phone = "13700000024";
        TestSupport.logIn(phone);
        jdPictureCaptcha("jdbuyer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DSGetCodeActivity.class)
                .putExtra("from", 1).putExtra("login_name", "tbbuyer").putExtra("passwd", "123");
        DSGetCodeActivity code = Robolectric.buildActivity(DSGetCodeActivity.class, intent).setup().get();
        click(code, R.id.ds_auth_code_submit);
        // An empty code is refused locally before any request is made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(code, R.id.ds_auth_code, TestSupport.backend().captcha(phone));
        click(code, R.id.ds_auth_code_submit);
        awaitToast("淘宝账号或密码错误");
        assertFalse(code.isFinishing());
    }

    @Test
    public void taobaoProofLogsIn() {
        String phone = "13800000025";
        TestSupport.logIn(phone);
        TaobaoAuthActivity a = Robolectric.buildActivity(TaobaoAuthActivity.class).setup().get();
        type(a, R.id.taobao_auth_name, "tbbuyer");
        type(a, R.id.taobao_auth_pass, "tbpass1");
        click(a, R.id.auth_complete_bth);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, proof(phone, "bigprove_commerce"));
    }

    @Test
    public void taobaoProofRefusals() {
        TestSupport.logIn("13700000025");
        TaobaoAuthActivity a = Robolectric.buildActivity(TaobaoAuthActivity.class).setup().get();
        click(a, R.id.auth_complete_bth);
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.taobao_auth_name, "tbbuyer");
        click(a, R.id.auth_complete_bth);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.taobao_auth_pass, "123");
        click(a, R.id.auth_complete_bth);
        awaitToast("淘宝账号或密码错误");
        assertFalse(a.isFinishing());
    }

    /** Runs an H5 proof screen through its page, then checks CreditAuth's row after a resume. */
    private void h5Proof(Class<? extends ProofH5Activity> screen, int webViewId, String page, String phone, String key, int rowId)
            throws IOException {
        // The token logIn returns is what the H5 page request must carry as X-Auth-Token.
        String token = TestSupport.logIn(phone);
        ActivityController<CreditAuthActivity> credit = Robolectric.buildActivity(CreditAuthActivity.class).setup();
        TextView row = (TextView) credit.get().findViewById(rowId);
        // The row hides while the proof is missing; the test waits for that so the later change to
        // 已认证 is known to come from the refresh.
        TestSupport.idleUntil(() -> row.getVisibility() == View.GONE);

        ProofH5Activity a = Robolectric.buildActivity(screen).setup().get();
        WebView webView = (WebView) a.findViewById(webViewId);
        // Each H5 screen loads the backend base URL plus its own page path.
        assertEquals(TestSupport.backend().baseUrl() + page, shadowOf(webView).getLastLoadedUrl());
        assertEquals(token, shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Auth-Token"));
        playPage(webView, "pass123");
        // By the time playPage returns, the WebViewClient has already finished the screen for the
        // redirect.
        assertTrue(a.isFinishing());
        assertEquals(2, proof(phone, key));

        // Pausing and resuming CreditAuth makes it reload the status, and its row then shows 已认证
        // (proven).
        credit.pause().resume();
        TestSupport.idleUntil(() -> "已认证".equals(row.getText().toString()));
    }

    @Test
    public void sesameCreditH5ProofShowsOnCreditAuth() throws IOException {
        h5Proof(SesameCreditH5Activity.class, R.id.auth_webview, "bigProve/zmxy", "13800000026", "bigprove_zmxy", R.id.auth_zhima_tv);
    }

    @Test
    public void phoneCreditH5ProofShowsOnCreditAuth() throws IOException {
        h5Proof(PhoneCreditH5Activity.class, R.id.webview_sign, "bigProve/mobile", "13800000027", "bigprove_mobile", R.id.auth_phone_tv);
    }

    @Test
    public void taobaoH5ProofLoadsTheBackendPage() throws IOException {
        h5Proof(TaobaoAuthH5Activity.class, R.id.taobao_webview, "bigProve/taobao", "13800000028", "bigprove_commerce", R.id.auth_ds_tv);
    }

    @Test
    public void h5ProofWrongPasswordShowsTheMsg() throws IOException {
        TestSupport.logIn("13700000027");
        PhoneCreditH5Activity a = Robolectric.buildActivity(PhoneCreditH5Activity.class).setup().get();
        playPage((WebView) a.findViewById(R.id.webview_sign), "123");
        // A wrong password leaves the screen open and shows the page's message as a toast, and the
        // proof value stays 0.
        assertEquals("服务密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, proof("13700000027", "bigprove_mobile"));
    }
}

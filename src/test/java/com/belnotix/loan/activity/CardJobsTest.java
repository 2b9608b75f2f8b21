/*
 * Robolectric tests for the card and withdrawal screens: card list, add-card form, binding status,
 * the withdraw and contract-signing round trip, and a few plain screens. Each test starts after
 * TestSupport.reset and first sets up its user at the backend with form-encoded calls. It then
 * builds the activity with Robolectric and idles until the screen's asynchronous loads have
 * landed, before tapping or asserting. The private call wrapper asserts code 200 on every setup
 * request, so a broken setup fails at the step that broke. The withdrawals helper chains
 * userWithName, addCard and bind, and stores the cash account the withdraw screen starts from.
 */
package com.belnotix.loan.activity;

import static com.belnotix.loan.TestSupport.awaitStarted;
import static com.belnotix.loan.TestSupport.awaitToast;
import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.connect;
import static com.belnotix.loan.TestSupport.idle;
import static com.belnotix.loan.TestSupport.latestPopup;
import static com.belnotix.loan.TestSupport.read;
import static com.belnotix.loan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.activity.mine.AddSavingCardActivity;
import com.belnotix.loan.model.CashAccountBean;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.views.LoadingDialog;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * The bank name posted with every card, and expected back in each label that names the card.
     */
    private static final String BANK = "中国工商银行";

    @Before
    public void reset() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void cardListShowsTheCardsAndTheAddButtonOpensTheCardForm() throws Exception {
        String token = userWithName("13900000101");
        // Posts a card ending 1234 and queries it once, so the list has exactly that card.
        bind(token, addCard(token, "6222020000001234"));

        CardManageActivity activity = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.card_manage_list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // The list's adapter is wrapped with headers. Unwrapping it puts card 0 at position 0 with
        // no header offset.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals(BANK, text(row, R.id.item_card_bank));
        // Only the last four digits of the number are shown.
        assertEquals("1234", text(row, R.id.item_card_number));

        click(activity, R.id.head_right_img);
        View popup = latestPopup().getContentView();
        assertEquals("添加储蓄卡", text(popup, R.id.pop_up));
        // The popup's single entry opens the add-card form.
        click(popup.findViewById(R.id.pop_up));
        assertEquals(AddSavingCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCardShowsTheApplyPageWhoseButtonRoutesByStatus() {
        String phone = "13900000102";
        TestSupport.logIn(phone);
        // A user with no card sees the apply page instead of the list.
        CardManageActivity activity = applyPage();
        click(activity, R.id.btn_immediate_apply);
        // With no base proof yet, the button leads to personal details.
        assertEquals(PersonInfoActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());

        // Each step below changes one backend field while the same screen stays open. The route
        // follows each change, so it depends on the status at the moment of the tap.
        TestSupport.backend().setStatus(phone, "bigprove_base", 2);
        click(activity, R.id.btn_immediate_apply);
        assertEquals(CreditAuthActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());

        TestSupport.backend().setStatus(phone, "status", -3);
        click(activity, R.id.btn_immediate_apply);
        // Status -3 opens the result screen with authResult 3.
        assertEquals(3, awaitStarted(activity).getIntExtra("authResult", 0));

        TestSupport.backend().setStatus(phone, "status", 4);
        click(activity, R.id.btn_immediate_apply);
        Intent result = awaitStarted(activity);
        assertEquals(1, result.getIntExtra("authResult", 0));
        assertFalse(result.getBooleanExtra("is_bind_card", true));
        // An approved user with no card gets authResult 1 and is_bind_card false, and the apply
        // screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheRetryPage() {
        TestSupport.logIn("13900000103");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a disconnected WiFi info object, not null as BillJobsTest's online(false) does. The
        // card screen still treats this as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        CardManageActivity activity = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        View scroll = activity.findViewById(R.id.card_manage_scrollview);
        assertEquals(View.VISIBLE, scroll.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_manage_list).getVisibility());
        assertTrue(scroll.findViewById(R.id.iv_unconnect_logo) != null);
        assertEquals("网络开小差啦 请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addCardTypesTheNumberPicksTheBankAndOpensWithdrawals() throws Exception {
        String token = userWithName("13900000104");
        AddSavingCardActivity activity = cardForm();
        type(activity, "6222020000001234");
        // Typed one digit at a time, the number is grouped in fours.
        assertEquals("6222 0200 0000 1234", text(activity, R.id.et_card_num));
        pickBank(activity);
        assertEquals(BANK, text(activity, R.id.tv_card_issuing_bank));

        click(activity, R.id.btn_next_step);
        // With a valid number and a bank, the form opens withdrawals and closes itself.
        assertEquals(WithdrawalsActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        JSONObject card = call("GET", "bankCard", token, null).getJSONArray("data").getJSONObject(0);
        // The backend returns the stored number masked, showing only the last four digits.
        assertEquals("**** **** **** **** 1234", card.getString("bankCardNum"));
    }

    @Test
    public void addCardChecksItsFieldsAndRoutesByTheBindingStatus() throws Exception {
        userWithName("13900000105");
        AddSavingCardActivity activity = cardForm();
        // The checks run in order: empty number, then missing bank, then the number's format. The
        // format message arrives asynchronously, so awaitToast is used for it.
        click(activity, R.id.btn_next_step);
        assertEquals("请输入银行卡", ShadowToast.getTextOfLatestToast());
        // Fourteen digits pass the empty check but fail the format check once a bank is chosen.
        type(activity, "62220200000012");
        idle();
        click(activity, R.id.btn_next_step);
        assertEquals("请选择发卡行", ShadowToast.getTextOfLatestToast());
        pickBank(activity);
        click(activity, R.id.btn_next_step);
        awaitToast("银行卡号格式不正确");

        // A number ending in 5 is accepted but left binding. The form opens the binding screen
        // with the new card's id.
        type(activity, "6222020000001235");
        click(activity, R.id.btn_next_step);
        Intent binding = awaitStarted(activity);
        assertEquals(BindCardingActivity.class.getName(), binding.getComponent().getClassName());
        assertTrue(binding.getIntExtra("cardId", 0) > 0);
        assertEquals("绑卡中,请耐心等待", ShadowToast.getTextOfLatestToast());

        // A number ending in 3 is refused by the card check, and the form stays open for another
        // card.
        type(activity, "6222020000001233");
        click(activity, R.id.btn_next_step);
        awaitToast("验卡失败,请换张卡重试");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bindingStatusButtonOpensWithdrawalsOnceBound() throws Exception {
        String token = userWithName("13900000106");
        // The card ends in 5 and has been queried once through bind(). The binding screen's query
        // is the next one, and it finds the card bound.
        int cardId = addCard(token, "6222020000001235");
        bind(token, cardId);
        BindCardingActivity activity = bindingScreen(cardId);
        click(activity, R.id.btn_select_status);
        assertEquals(WithdrawalsActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindingStatusShowsBindingRefusedAndTheServersMsg() throws Exception {
        String token = userWithName("13900000107");
        // A card ending in 6: its first query reports binding in progress and its second is
        // refused. After the refusal the screen closes.
        BindCardingActivity activity = bindingScreen(addCard(token, "6222020000001236"));
        click(activity, R.id.btn_select_status);
        awaitToast("绑卡中,请耐心等待");
        assertFalse(activity.isFinishing());
        idle();
        click(activity, R.id.btn_select_status);
        awaitToast("验卡失败,请换张卡重试");
        assertTrue(activity.isFinishing());

        // A card id the backend does not have gets the backend's own message.
        click(bindingScreen(9999).findViewById(R.id.btn_select_status));
        awaitToast("银行卡不存在");
    }

    @Test
    public void withdrawSignsTheContractAndShowsTheState() throws Exception {
        String phone = "13900000108";
        WithdrawalsActivity activity = withdrawals(phone);
        // The bank label adds the card's last four digits after the bank name.
        assertEquals(BANK + "(尾号1234)", text(activity, R.id.tv_bank_name));
        assertEquals("2000元", text(activity, R.id.tv_cash_withdrawal_amount));

        click(activity, R.id.btn_back);
        // The withdraw button starts the signing screen for a result, with request code 1000.
        ShadowActivity.IntentForResult sign = awaitForResult(activity);
        assertEquals(1000, sign.requestCode);
        GentlemanSignH5Activity signScreen = Robolectric.buildActivity(GentlemanSignH5Activity.class, sign.intent).setup().get();
        WebView web = (WebView) signScreen.findViewById(R.id.webview_sign);
        String link = sign.intent.getStringExtra("junzi_sign_link");
        // The signing screen loads exactly the link the withdraw screen passed it.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // Signs at the backend. Handing the redirect target to the page's WebViewClient is what
        // makes the screen finish with RESULT_OK.
        String result = signedResultUrl(link);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result);
        assertTrue(signScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signScreen).getResultCode());

        // Delivers RESULT_OK for the sign request back to the withdraw screen, as returning from
        // the signing screen would.
        shadowOf(activity).receiveResult(sign.intent, Activity.RESULT_OK, null);
        Intent stateIntent = awaitStarted(activity);
        WithdrawalStateActivity state = Robolectric.buildActivity(WithdrawalStateActivity.class, stateIntent).setup().get();
        // 2000.0 drawn and 1900.0 arriving, the same figures the bill details show in
        // BillJobsTest.
        assertEquals("2000.0元", text(state, R.id.tv_cash_withdrawal_amount));
        assertEquals("1900.0元", text(state, R.id.tv_arrival_amount));
        assertEquals(BANK + "(尾号1234)", text(state, R.id.tv_bank_name));
        click(state.findViewById(R.id.btn_achieve));
        assertEquals(MainActivity.class.getName(), shadowOf(state).getNextStartedActivity().getComponent().getClassName());

        JSONObject status = TestSupport.backend().statusOf(phone);
        // The whole line is used: available drops to 0 and one loan is counted.
        assertEquals(0, status.getJSONObject("account_limit").getInt("available"));
        assertEquals(1, status.getJSONObject("loan_status").getInt("loanCount"));
    }

    @Test
    public void withdrawShowsRefusalsUnsignedAndRepeatedOrders() throws Exception {
        TestSupport.logIn("13900000109");
        // This user is logged in but was never approved, so there is no limit and the withdraw is
        // refused.
        WithdrawalsActivity noLimit = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        click(noLimit.findViewById(R.id.btn_back));
        awaitToast("您还没有借款额度");

        WithdrawalsActivity activity = withdrawals("13900000110");
        click(activity, R.id.btn_back);
        ShadowActivity.IntentForResult sign = awaitForResult(activity);
        // Returning RESULT_OK without having signed is still refused by the backend.
        shadowOf(activity).receiveResult(sign.intent, Activity.RESULT_OK, null);
        awaitToast("请先签署借款合同");

        // Signs at the backend only. The returned URL is not used, because the result is delivered
        // directly below.
        signedResultUrl(sign.intent.getStringExtra("junzi_sign_link"));
        shadowOf(activity).receiveResult(sign.intent, Activity.RESULT_OK, null);
        assertEquals(WithdrawalStateActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // A third result for the same, already paid-out order opens MainActivity instead of a
        // second state screen.
        shadowOf(activity).receiveResult(sign.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void signScreenClosesOnlyOnBackOrTheResultEvenWithAnEmptyValue() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GentlemanSignH5Activity.class)
                .putExtra("junzi_sign_link", TestSupport.backend().baseUrl() + "withdrawBill/sign");
        GentlemanSignH5Activity sign = Robolectric.buildActivity(GentlemanSignH5Activity.class, intent).setup().get();
        // Keys other than back leave the signing screen open.
        sign.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(sign.isFinishing());
        WebView web = (WebView) sign.findViewById(R.id.webview_sign);
        // A result URL whose msg is empty still closes the screen with RESULT_OK.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                TestSupport.backend().baseUrl() + "withdrawBill/sign/result?code=200&msg=");
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());

        GentlemanSignH5Activity back = Robolectric.buildActivity(GentlemanSignH5Activity.class, intent).setup().get();
        // The back key closes the signing screen without any result URL.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
    }

    @Test
    public void withdrawHidesTheLoadingWhenTheBillRequestFails() throws Exception {
        WithdrawalsActivity activity = withdrawals("13900000111");
        // Replaces the stored token with one the backend did not issue. The test then waits for
        // the app to log the user out in answer.
        SharedPrefsHelper.getInstance().setLoginToken("expired");
        click(activity, R.id.btn_back);
        TestSupport.idleUntil(() -> !SharedPrefsHelper.getInstance().isUserLogin());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // After the failed bill request, the loading dialog must be dismissed rather than left
        // showing.
        assertFalse(loading.isShowing());
    }

    @Test
    public void cashAccountAndCashApplyOpenShowTheirPageAndGoBack() {
        CashAccountActivity account = Robolectric.buildActivity(CashAccountActivity.class).setup().get();
        assertEquals("现金账户", text(account, R.id.head_title));
        assertEquals("http://www.baidu.com",
                shadowOf((WebView) account.findViewById(R.id.cash_account_webview)).getLastLoadedUrl());
        click(account.findViewById(R.id.head_iv_back));
        assertTrue(account.isFinishing());

        CashApplyActivity apply = Robolectric.buildActivity(CashApplyActivity.class).setup().get();
        assertEquals("立即提现", text(apply, R.id.head_title));
        click(apply.findViewById(R.id.cash_apply_btn));
        // The apply button opens withdrawals, while the apply screen itself stays open until back
        // is tapped.
        assertEquals(WithdrawalsActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        idle();
        click(apply.findViewById(R.id.head_iv_back));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void creditAndDebitCardScreensOpenWithTheirFieldsAndGoBack() {
        Activity credit = Robolectric.buildActivity(CreditCardAuthActivity.class).setup().get();
        Activity debit = Robolectric.buildActivity(DebitCardAuthActivity.class).setup().get();
        assertEquals("信用卡认证", text(credit, R.id.head_title));
        assertEquals("借记卡认证", text(debit, R.id.head_title));
        for (Activity screen : new Activity[]{credit, debit}) {
            // Both screens use the same field ids and the same two hints.
            assertEquals("请输入邮箱账号", ((EditText) screen.findViewById(R.id.credit_card_box_name)).getHint().toString());
            assertEquals("请输入邮箱密码", ((EditText) screen.findViewById(R.id.credit_card_box_pass)).getHint().toString());
            idle();
            click(screen.findViewById(R.id.head_iv_back));
            assertTrue(screen.isFinishing());
        }
    }

    /** A logged-in user with the base proof (name, id number) done, as PersonInfoActivity leaves it. */
    private String userWithName(String phone) throws Exception {
        String token = TestSupport.logIn(phone);
        // A form-encoded body in which only the name needs URL encoding.
        call("POST", "bigProve/base", token, "name=" + URLEncoder.encode("张三", "UTF-8") + "&idCard=110101199001011234");
        return token;
    }

    /** Posts a card as AddSavingCardActivity does; returns its id. */
    private int addCard(String token, String number) throws Exception {
        // Posts the card as a form, with the bank name URL-encoded, and returns the cardId from
        // the data object.
        return call("POST", "bankCard", token, "bankCardNum=" + number + "&bankName=" + URLEncoder.encode(BANK, "UTF-8"))
                .getJSONObject("data").getInt("cardId");
    }

    /** Asks the card's status once, as AddSavingCardActivity does after posting it. */
    private void bind(String token, int cardId) throws Exception {
        // A single status query. For cards ending in 5, this first query leaves the card binding,
        // and a later one binds it.
        call("GET", "bankCard/selectByCardId?cardId=" + cardId, token, null);
    }

    /** An approved user with a bound card, whose cash account is stored as MainActivity stores it. */
    private WithdrawalsActivity withdrawals(String phone) throws Exception {
        String token = userWithName(phone);
        TestSupport.backend().setStatus(phone, "status", 4);
        bind(token, addCard(token, "6222020000001234"));
        // Copies the backend's limit into the stored cash account. The withdraw screen is built
        // only after this, so it starts from these figures.
        JSONObject limit = TestSupport.backend().statusOf(phone).getJSONObject("account_limit");
        CashAccountBean account = new CashAccountBean();
        account.setAmount(limit.getInt("amount"));
        account.setAvailable(limit.getInt("available"));
        SharedPrefsHelper.getInstance().setCashAccount(account);
        WithdrawalsActivity activity = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        final TextView bank = (TextView) activity.findViewById(R.id.tv_bank_name);
        // The bank label fills in once the card request answers. Waiting here keeps the caller's
        // first assertions from running before it does.
        TestSupport.idleUntil(() -> bank.getText().length() > 0);
        return activity;
    }

    /** Plays the browser: follows the contract page's sign link, returns the result URL it redirects to. */
    private String signedResultUrl(String link) throws Exception {
        // Fetches the contract page and extracts the href of the element whose id is submit.
        Matcher m = Pattern.compile("id=\"submit\" href=\"([^\"]+)\"").matcher(read(connect("GET", link, null)));
        assertTrue(m.find());
        HttpURLConnection submit = connect("GET", m.group(1), null);
        // Redirects are not followed, so the 302 and its Location header can be read. That
        // Location is the result URL the WebView would load.
        submit.setInstanceFollowRedirects(false);
        assertEquals(302, submit.getResponseCode());
        return submit.getHeaderField("Location");
    }

    private CardManageActivity applyPage() {
        CardManageActivity activity = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        // Waits until the apply button can be found, then checks that the page holding it is
        // shown.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.btn_immediate_apply) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_manage_scrollview).getVisibility());
        return activity;
    }

    private AddSavingCardActivity cardForm() {
        AddSavingCardActivity activity = Robolectric.buildActivity(AddSavingCardActivity.class).setup().get();
        // The name label shows the base-proof name once the user's data has loaded, so later taps
        // don't run before that request.
        TestSupport.idleUntil(() -> "张三".equals(text(activity, R.id.tv_name)));
        return activity;
    }

    private BindCardingActivity bindingScreen(int cardId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindCardingActivity.class).putExtra("cardId", cardId);
        return Robolectric.buildActivity(BindCardingActivity.class, intent).setup().get();
    }

    /** Types the number digit by digit. */
    private void type(AddSavingCardActivity activity, String digits) {
        EditText number = (EditText) activity.findViewById(R.id.et_card_num);
        // Clears the field, then appends one character at a time, so the field's grouping runs
        // after each digit as it would while typing.
        number.setText("");
        for (char c : digits.toCharArray()) {
            number.append(String.valueOf(c));
        }
    }

    private void pickBank(AddSavingCardActivity activity) {
        idle();
        // Remembers the popup from before the tap. The wait ends only when a different popup is
        // the latest, and then the first bank in its list is picked.
        PopupWindow before = latestPopup();
        click(activity, R.id.rl_select_bank_card);
        TestSupport.idleUntil(() -> latestPopup() != before);
        ((ListView) latestPopup().getContentView().findViewById(R.id.pop_add_list)).performItemClick(null, 0, 0);
        idle();
    }

    private static ShadowActivity.IntentForResult awaitForResult(Activity activity) {
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the rest of the started queue, so later awaitStarted calls see only screens
        // started after this point.
        shadowOf(activity).clearNextStartedActivities();
        return started;
    }

    /** The backend's answer to the test's own request, which must be a success. */
    private static JSONObject call(String method, String path, String token, String form) throws Exception {
        JSONObject answer = TestSupport.call(method, path, token, form);
        // On failure, the answer's full JSON becomes the assertion message.
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        return answer;
    }
}

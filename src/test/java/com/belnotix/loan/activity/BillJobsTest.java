/*
 * Robolectric tests for the bill and repayment screens. Most tests build a borrower at the test
 * backend through direct HTTP calls, then open the app from MainActivity and check figures, toasts
 * and which screen each tap starts. The static helpers build on one another: borrower runs the
 * whole loan path and ends in withdraw, repayBills reaches the repay list, openBill opens the
 * first bill's details and waits for its card and fee requests, and openRepayment goes one screen
 * further. The online helper keeps the saved network in a static field between its calls.
 */
package com.belnotix.loan.activity;

import static com.belnotix.loan.TestSupport.awaitToast;
import static com.belnotix.loan.TestSupport.call;
import static com.belnotix.loan.TestSupport.click;
import static com.belnotix.loan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.activity.mine.BillDetailsActivity;
import com.belnotix.loan.activity.mine.RepaymentActivity;
import com.belnotix.loan.activity.mine.RepaymentFailureActivity;
import com.belnotix.loan.model.BillBean;
import com.belnotix.loan.model.RepaymentBillBean;
import com.belnotix.loan.net.RequestQueueHolder;
import com.belnotix.loan.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {

    @Before
    public void reset() throws Exception {
        // Runs before every test. Each test also uses its own phone number, so users do not
        // collide at the backend.
        TestSupport.reset();
    }

    /** A logged-in user who drew the whole 2000 yuan line onto this card; answers the token. */
    static String borrower(String phone, String card) throws Exception {
        String token = TestSupport.logIn(phone);
        // Follows the app's own flow in order: base proof, approval status, a card that is posted
        // and then queried once, and finally the withdrawal.
        call("POST", "bigProve/base", token, new JSONObject().put("name", "张三").put("idCard", "110101199001011234"));
        // Sets the approval status directly at the backend, with no review screen involved.
        TestSupport.backend().setStatus(phone, "status", 4);
        int cardId = call("POST", "bankCard", token, new JSONObject().put("bankCardNum", card).put("bankName", "中国工商银行"))
                .getJSONObject("data").getInt("cardId");
        // Queries the new card's status once, as the add-card screen does after posting a card.
        call("GET", "bankCard/selectByCardId?cardId=" + cardId, token, null);
        withdraw(token);
        return token;
    }

    /** Draws the whole available line: order, signed contract, payout. */
    static void withdraw(String token) throws Exception {
        // The order answer supplies both junzi_no and businessOrderNo. The contract is signed with
        // the first, then the payout uses the second, so these three calls only work in this
        // order.
        JSONObject order = call("POST", "withdrawBill", token, new JSONObject()).getJSONObject("data");
        call("GET", "withdrawBill/sign/submit?junzi_no=" + order.getString("junzi_no"), token, null);
        call("POST", "withdraw", token, new JSONObject().put("businessOrderNo", order.getInt("businessOrderNo")));
    }

    /** Idles until `from` has started `screen`; answers that intent. */
    static Intent next(Activity from, Class<?> screen) {
        // A one-slot array, because the lambda can only write through an effectively final
        // reference.
        Intent[] found = new Intent[1];
        TestSupport.idleUntil(() -> {
            // Drains the started-activity queue. Intents for other screens are consumed and
            // dropped, so a later next() cannot find them.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The screen `from` started, brought up with its intent. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Builds the screen from the captured intent, so it reads the same extras the app sent.
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** A pull down the view and release, as a finger does. */
    static void pull(View view) {
        // Down at y 10, a move to y 1500 after 50 ms, and the release at 100 ms. This is a long
        // downward drag, which the offline test uses to trigger the scroll view's reload.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1500, 0));
    }

    static int pageImage(Activity in, int scrollViewId) {
        ImageView logo = (ImageView) in.findViewById(scrollViewId).findViewById(R.id.iv_unconnect_logo);
        // Returns the resource id the logo's drawable was created from, so tests compare R.mipmap
        // ids instead of images.
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }

    private static RepayBillActivity repayBills() {
        // Taps the repay entry in MainActivity's left menu, then builds the repay list from the
        // intent MainActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.left_menu_repay_layout);
        return open(main, RepayBillActivity.class);
    }

    /** Row i of a screen's list, once the backend's answer has filled it that far. */
    static View row(Activity screen, int listId, int i) {
        ListView list = (ListView) screen.findViewById(listId);
        // Waits until the list is shown and holds more than headers + footers + i items. For
        // example, with i = 1, one header and no footers, at least three items are needed.
        TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + i);
        // Builds a fresh row view from the adapter at the header-offset position, rather than
        // reading a laid-out child.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /**
     * The connection saved by online(false) and put back by online(true). It is shared by every
     * test in this class.
     */
    private static NetworkInfo network;

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only online(false) captures the active network. An online(true) before any online(false)
        // would restore null and leave the device offline.
        network = on ? network : cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The first bill of the repay list, opened by its row's button, with its card and fees loaded. */
    private static BillDetailsActivity openBill() {
        RepayBillActivity list = repayBills();
        // Taps the button inside row 0, not the row itself.
        click(row(list, R.id.repayment_listview, 0).findViewById(R.id.item_repayment_btn));
        List<String> answered = new ArrayList<>();
        // Registered after the tap but before the details screen is built, so it records the
        // requests that screen sends while starting. Failed requests are recorded too, because the
        // listener fires on finish.
        RequestQueueHolder.requestQueue.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> answered.add(r.getUrl()));
        BillDetailsActivity details = open(list, BillDetailsActivity.class);
        String base = TestSupport.backend().baseUrl();
        // Matches exact URLs. Both the card request and the loan detail request must have finished
        // before the caller reads any field.
        TestSupport.idleUntil(() -> answered.contains(base + "bankCard") && answered.contains(base + "loan/detail"));
        return details;
    }

    /** From the bill's details, "repay now" to the repay screen. */
    private static RepaymentActivity openRepayment() {
        BillDetailsActivity details = openBill();
        click(details, R.id.btn_immediate_repayment);
        return open(details, RepaymentActivity.class);
    }

    /** Repays the user's newest bill at the backend, as another device of the user would. */
    static void payNewestBill(String token) throws Exception {
        int billId = call("GET", "bill", token, null).getJSONArray("data").getJSONObject(0).getInt("billId");
        JSONObject repayment = call("POST", "repaymentBill", token, new JSONObject().put("billId", billId)).getJSONObject("data");
        call("POST", "repayment/repay", token, new JSONObject().put("repaymentBillId", repayment.getInt("repaymentBillId")));
    }

    @Test
    public void billDetailsShowFiguresFeesCardAndStartRepayment() throws Exception {
        borrower("13800000321", "6222020000000001");
        BillDetailsActivity details = openBill();
        assertEquals("中国工商银行(0001)", text(details, R.id.tv_cash_withdrawal_card));
        assertEquals("2000元", text(details, R.id.tv_entry_amount));
        // The arrival figure matches the 2000 drawn less the 100.0 platform fee in the dialog
        // below.
        assertEquals("1900.0元", text(details, R.id.tv_arrival_amount));
        // The amount due is the arrival figure plus the comprehensive fee: 1900 + 181.42 =
        // 2081.42.
        assertEquals("2081.42元", text(details, R.id.tv_should_pay_amount));

        click(details, R.id.iv_comprehensive_income);
        Dialog fees = ShadowDialog.getLatestDialog();
        assertEquals("100.0元", text(fees, R.id.tv_platform_operating_expense));
        // For a bill paid on time, the extra fee is labelled as an early-repayment penalty. The
        // overdue test below sees a different label.
        assertEquals("提前还款违约金", text(fees, R.id.tv_yuqi_weiyue));
        assertEquals("1.42元", text(fees, R.id.tv_yuqi_weiyue_fee));
        assertEquals("181.42元", text(fees, R.id.tv_comprehensive_interest_fee));

        click(details, R.id.btn_immediate_repayment);
        Intent repay = next(details, RepaymentActivity.class);
        // The amount travels in hundredths, so 2081.42 becomes 208142.
        assertEquals(208142, ((RepaymentBillBean) repay.getSerializableExtra("repaymentBean")).getRepaymentAmount());
        assertEquals("中国工商银行(0001)", repay.getStringExtra("bankname"));
    }

    @Test
    public void overdueBillShowsLateFeesAndAStaleRepayIsRefused() throws Exception {
        String token = borrower("13800000322", "6222020000000002");
        // Three days past due. The bill turns overdue, and the amount due becomes 1900 + 260.0 =
        // 2160.0.
        TestSupport.backend().setBillDaysLeft("13800000322", -3);
        BillDetailsActivity details = openBill();
        assertEquals(View.VISIBLE, details.findViewById(R.id.bill_detail_hint_layout1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bill_detail_hint_layout2).getVisibility());
        assertEquals("2160.0元", text(details, R.id.tv_should_pay_amount));
        click(details, R.id.iv_comprehensive_income);
        Dialog fees = ShadowDialog.getLatestDialog();
        assertEquals("逾期费", text(fees, R.id.tv_yuqi_weiyue));
        assertEquals("60.0元", text(fees, R.id.tv_yuqi_weiyue_fee));
        assertEquals("260.0元", text(fees, R.id.tv_comprehensive_interest_fee));

        // The bill is paid elsewhere meanwhile: this screen's "repay now" is refused with the backend's msg.
        payNewestBill(token);
        click(details, R.id.btn_immediate_repayment);
        awaitToast("该账单已还款");
        // A refused repay starts no screen at all.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void repayingMarksTheBillRepaidAndRestoresTheLimit() throws Exception {
        String token = borrower("13800000331", "6222020000000001");
        RepaymentActivity repay = openRepayment();
        assertEquals("中国工商银行(0001)", text(repay, R.id.tv_bankcard_sort));
        assertEquals("2081.42元", text(repay, R.id.tv_period_repay));

        click(repay, R.id.btn_sure_repayment);
        Intent done = next(repay, BillDetailsActivity.class);
        // A successful repay returns to the details screen with the flag set to success.
        assertEquals("success", done.getStringExtra("flag"));
        assertTrue(repay.isFinishing()); // no way back to pay again
        // Status 7 is what the backend reports for the bill once it is repaid.
        assertEquals(7, call("GET", "bill", token, null).getJSONArray("data").getJSONObject(0).getInt("status"));
        // The available limit is back to 200000, the full 2000 in hundredths.
        assertEquals(200000, TestSupport.backend().statusOf("13800000331").getJSONObject("account_limit").getInt("available"));

        // Builds the details screen from the success intent, to check how it shows a paid bill.
        BillDetailsActivity details = Robolectric.buildActivity(BillDetailsActivity.class, done).setup().get();
        assertEquals("已还款", text(details, R.id.tv_payment_title));
        assertEquals(View.GONE, details.findViewById(R.id.btn_immediate_repayment).getVisibility());
        // Back from a paid bill leads to MainActivity, because the repay screen has already
        // finished.
        click(details, R.id.head_iv_back);
        next(details, MainActivity.class);
    }

    @Test
    public void repayResultsRouteToFailureOrRepaying() throws Exception {
        // Card tails: 0 no balance (8), 8 debit refused (3); a repayment already made is refused (code 500 → 0).
        String[][] cases = {{"13800000332", "6222020000000000", "8", "银行卡余额不足", "抱歉,您的余额不足,请及时充值"},
                {"13800000333", "6222020000000008", "3", "扣款失败,银行卡余额不足", "抱歉,您的余额不足,请及时充值"},
                {"13800000334", "6222020000000001", "0", "该账单已还款", "抱歉 还款失败 请稍后再试"}};
        for (String[] c : cases) {
            String token = borrower(c[0], c[1]);
            RepaymentActivity repay = openRepayment();
            // In the code 0 case, the bill is paid elsewhere after the repay screen opened. The
            // screen's own repay then meets an already-repaid bill.
            if (c[2].equals("0")) {
                payNewestBill(token);
            }
            click(repay, R.id.btn_sure_repayment);
            Intent failure = next(repay, RepaymentFailureActivity.class);
            assertEquals(Integer.parseInt(c[2]), failure.getIntExtra("error_code", -1));
            // The toast carries the backend's message. The failure screen's title follows only the
            // code: 8 and 3 share the balance text, and 0 gets the general text.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(c[4], text(Robolectric.buildActivity(RepaymentFailureActivity.class, failure).setup().get(), R.id.tv_error_title));
        }

        borrower("13800000335", "6222020000000009"); // tail 9: in processing (4), the bill shows as repaying
        RepaymentActivity repay = openRepayment();
        click(repay, R.id.btn_sure_repayment);
        // An in-processing result opens the details screen instead of the failure screen, passing
        // a bill bean with status 2.
        BillDetailsActivity repaying = open(repay, BillDetailsActivity.class);
        assertTrue(repay.isFinishing());
        assertEquals(2, ((BillBean) repaying.getIntent().getSerializableExtra("billBean")).getStatus());
        assertEquals("还款中", text(repaying, R.id.tv_payment_title));
    }

    @Test
    public void aRepayThatCannotReachTheServerEndsTheLoading() throws Exception {
        borrower("13800000336", "6222020000000001");
        RepaymentActivity repay = openRepayment();
        // Points later requests at a closed local port, so the repay request fails to connect.
        System.setProperty("api.base.url", "http://127.0.0.1:1/"); // the server can't be reached
        click(repay, R.id.btn_sure_repayment);
        // The confirm button becoming clickable again marks the end of the failed request.
        TestSupport.idleUntil(() -> repay.findViewById(R.id.btn_sure_repayment).isClickable());
        TestSupport.backend();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // After the failure, the loading dialog must be dismissed rather than left showing.
        assertFalse(loading.isShowing());
    }

    @Test
    public void repayRowListsEveryBillAndOpensItsDetails() throws Exception {
        String token = borrower("13800000341", "6222020000000001");
        // Pays the first bill and draws again, so the list holds a new unpaid bill first and the
        // repaid one second.
        payNewestBill(token);
        withdraw(token);
        RepayBillActivity list = repayBills();
        View row = row(list, R.id.repayment_listview, 0);
        assertEquals("待还款金额", text(row, R.id.tv_pay_count_str));
        // The new bill shows 2100.0 due with 14 days left. The repaid row shows the 2081.42 that
        // was paid.
        assertEquals("2100.0", text(row, R.id.item_repayment_num));
        assertEquals("剩余14天", text(row, R.id.tv_remain_repayment_date));
        View repaid = row(list, R.id.repayment_listview, 1);
        assertEquals("已还款金额", text(repaid, R.id.tv_pay_count_str));
        assertEquals("2081.42", text(repaid, R.id.item_repayment_num));
        click(row.findViewById(R.id.item_repayment_btn));
        // The row button passes the bill bean. Its principal, 200000, is the 2000 drawn, in
        // hundredths.
        assertEquals(200000, ((BillBean) next(list, BillDetailsActivity.class).getSerializableExtra("billBean")).getDueOutPricipal());
    }

    @Test
    public void offlineShowsTheRetryPageAndPullingReloadsToTheEmptyPage() {
        // This user is only logged in and never draws, so after reloading there are no bills and
        // the empty page appears.
        TestSupport.logIn("13800000342");
        // Goes offline before the list opens, so the list's first load finds no network.
        online(false);
        RepayBillActivity list = repayBills();
        assertEquals(View.GONE, list.findViewById(R.id.repayment_listview).getVisibility());
        assertEquals(R.mipmap.list_bg_img_n13, pageImage(list, R.id.repayment_scrollview));
        assertEquals("请检查网络链接", ShadowToast.getTextOfLatestToast());

        online(true);
        pull(list.findViewById(R.id.repayment_scrollview));
        // Waits for the page image to switch from the retry picture to the empty-list one after
        // the pull reloads.
        TestSupport.idleUntil(() -> pageImage(list, R.id.repayment_scrollview) == R.mipmap.list_bg_img_n11);
    }
}

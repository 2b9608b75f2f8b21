package backend;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.Http.*;

/**
 * The state of the loan backend stand-in and its money rules: credit status, cards, loans, bills,
 * repayments, messages, feedback. The rules are listed in BackendServer's class comment.
 */
abstract class Ledger {

    static final String[] PROOFS = {"bigprove_base", "bigprove_idphoto", "bigprove_mobile", "bigprove_commerce", "bigprove_zmxy"};
    static final int CREDIT_LINE = 200000;
    static final int MIN_APPLY = 500;
    static final int MAX_APPLY = 500000;
    static final int TERM_DAYS = 14;
    static final long DAY = 24L * 3600 * 1000;
    static final String[][] BANKS = {{"中国工商银行", "ICBC"}, {"中国建设银行", "CCB"}, {"中国农业银行", "ABC"},
            {"中国银行", "BOC"}, {"招商银行", "CMB"}, {"交通银行", "COMM"}};

    static final class User {
        int uid;
        String phone, password = "", name = "", idCard = "", avatar = "", regIp = "", regOs = "";
        long createdAt, updatedAt, lastLoginAt;
        String lastLoginIp = "";
        int status, approve, applyAmount, limit, available;
        long limitUpdated, reviewStart;
        Map<String, Integer> proofs = new LinkedHashMap<>();
        JSONObject base;
        String clientId, latitude, longitude, gpsAddress;
        Map<String, Integer> failures = new HashMap<>();
        Map<String, Long> lockedUntil = new HashMap<>();
        String mobileMode = "none", captcha;
        boolean mobileLoggedIn;
    }

    /** A row that belongs to one user. */
    static class Owned {
        int id, uid;
    }

    static final class Card extends Owned {
        int status, queries;
        String number, bankName, bankCode;
        long createdAt, attestedAt;
    }

    static final class Bill extends Owned {
        int principal, orderNo, frozenDaysLeft;
        long start, end, repaidAt, repayStart;
        boolean repaid, repaying;
    }

    static final class Order {
        int no, uid, amount;
        String junziNo;
        boolean signed, withdrawn;
        long createdAt;
    }

    static final class Repayment extends Owned {
        int billId, amount, status, type, principal, interest, fee, overdueDay, overdueInterest;
        long createdAt;
    }

    static final class Message {
        int id, uid, type, read;
        String title, content;
        long createdAt;
    }

    final Random random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> latestCodes = new HashMap<>();
    final List<Card> cards = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Repayment> repayments = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<String[]> feedbacks = new ArrayList<>();
    int nextUid = 10001, nextCard = 1, nextBill = 1, nextOrder = 100001, nextRepayment = 1, nextMessage = 1, nextUpload = 1;
    long reviewMillis;
    String base;

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- status and credit

    boolean allProofs(User u) {
        for (String proof : PROOFS) {
            if (u.proofs.get(proof) != 2) {
                return false;
            }
        }
        return true;
    }

    boolean hasBoundCard(User u) {
        return boundCard(u) != null;
    }

    void grantLimit(User u) {
        u.limit = CREDIT_LINE;
        u.available = CREDIT_LINE;
        u.limitUpdated = now();
    }

    /** Moves the user on by the rules: review start and end, repayments in processing. */
    void settle(User u) {
        long now = now();
        if (u.status == 0 && allProofs(u)) {
            u.status = 3;
            u.approve = 1;
            u.reviewStart = now;
            u.updatedAt = now;
        }
        if (u.status == 3 && now - u.reviewStart >= reviewMillis) {
            u.approve = 2;
            u.updatedAt = now;
            if (underAge(u.idCard)) {
                u.status = -3;
                addMessage(u, 0, "审核结果", "很抱歉，您的借款申请未通过审核。");
            } else {
                u.status = hasBoundCard(u) ? 5 : 4;
                grantLimit(u);
                addMessage(u, 0, "审核结果", "恭喜，您的借款申请已通过，信用额度" + CREDIT_LINE / 100 + "元。");
            }
        }
        for (Bill b : bills) {
            if (b.uid == u.uid && b.repaying && now - b.repayStart >= reviewMillis) {
                finishRepayment(u, b);
            }
        }
    }

    static boolean underAge(String idCard) {
        if (idCard.length() != 18) {
            return false;
        }
        try {
            Calendar adult = Calendar.getInstance();
            adult.setTime(new SimpleDateFormat("yyyyMMdd").parse(idCard.substring(6, 14)));
            adult.add(Calendar.YEAR, 18);
            return adult.getTimeInMillis() > now();
        } catch (ParseException e) {
            return false;
        }
    }

    JSONObject statusData(User u) {
        JSONObject userStatus = o("status", u.status, "uid", u.uid, "approve", u.approve, "in_black", 0,
                "created_at", time(u.createdAt), "updated_at", time(u.updatedAt));
        for (String proof : PROOFS) {
            userStatus = merge(userStatus, proof, u.proofs.get(proof));
        }
        int loanCount = 0, overdueCount = 0, total = 0;
        for (Bill b : bills) {
            if (b.uid == u.uid) {
                loanCount++;
                total += b.principal;
                if (!b.repaid && !b.repaying && daysLeft(b) < 0) {
                    overdueCount++;
                }
            }
        }
        JSONObject data = o("user_status", userStatus, "loan_status", o("uid", u.uid, "accountId", u.uid,
                "loanCount", loanCount, "overdueCount", overdueCount, "totalAmount", total));
        if (u.limit > 0) {
            data = merge(data, "account_limit", o("amount", u.limit, "accountId", u.uid, "frozenStatus", 0,
                    "updateTime", u.limitUpdated, "available", u.available, "frozenAmount", 0));
        }
        return data;
    }

    Reply approve(Req r, User u) {
        int amount = intParam(r, "apply_amount");
        if (amount < MIN_APPLY || amount > MAX_APPLY) {
            return fail(500, "申请金额需在" + MIN_APPLY / 100 + "元至" + MAX_APPLY / 100 + "元之间");
        }
        u.applyAmount = amount;
        settle(u);
        return ok(statusData(u), "申请已提交");
    }

    // ---------------------------------------------------------------- cards

    static String mask(String number) {
        return "**** **** **** **** " + number.substring(number.length() - 4);
    }

    Card boundCard(User u) {
        Card last = null;
        for (Card c : cards) {
            if (c.uid == u.uid && c.status == 1) {
                last = c;
            }
        }
        return last;
    }

    JSONObject cardJson(User u, Card c) {
        return o("cardId", c.id, "accountId", u.uid, "userId", u.uid, "userRealName", u.name, "phone", u.phone,
                "bankCardNum", mask(c.number), "bankName", c.bankName, "attestationStatusStatus", c.status,
                "attestationTime", c.attestedAt, "createTime", c.createdAt, "logo", base + "bank/" + c.bankCode + ".png");
    }

    Reply cardList(User u) {
        JSONArray list = new JSONArray();
        for (Card c : cards) {
            if (c.uid == u.uid && c.status == 1) {
                list.put(cardJson(u, c));
            }
        }
        return ok(list);
    }

    Reply addCard(Req r, User u) {
        String number = str(r.p.get("bankCardNum")).replace(" ", "");
        String bankName = str(r.p.get("bankName"));
        if (!number.matches("\\d{16,19}")) {
            return fail(500, "银行卡号格式不正确");
        }
        String code = null;
        for (String[] bank : BANKS) {
            if (bank[0].equals(bankName)) {
                code = bank[1];
            }
        }
        if (code == null) {
            return fail(500, "暂不支持该银行");
        }
        if (u.name.isEmpty()) {
            return fail(500, "请先完成基本信息认证");
        }
        Card c = new Card();
        c.id = nextCard++;
        c.uid = u.uid;
        c.number = number;
        c.bankName = bankName;
        c.bankCode = code;
        c.createdAt = now();
        cards.add(c);
        return ok(o("cardId", c.id), "提交成功");
    }

    Reply selectCard(Req r, User u) {
        Card c = owned(cards, u, intParam(r, "cardId"));
        if (c == null) {
            return fail(500, "银行卡不存在");
        }
        c.queries++;
        if (c.status == 0) {
            char last = c.number.charAt(c.number.length() - 1);
            c.status = last == '3' ? 3 : last == '5' ? (c.queries == 1 ? 0 : 1) : last == '6' ? (c.queries == 1 ? 0 : 3) : 1;
            if (c.status == 1) {
                c.attestedAt = now();
                if (u.status == 4) {
                    u.status = 5;
                    u.updatedAt = now();
                }
            }
        }
        return ok(o("status", c.status, "cardId", c.id, "bankCardNum", mask(c.number), "bankName", c.bankName));
    }

    // ---------------------------------------------------------------- loans, bills, repayments

    static int interest(int p) {
        return p / 100;
    }

    static int fee(int p) {
        return p * 4 / 100;
    }

    static int dunJao(int p) {
        return p * 5 / 100;
    }

    Reply loanDetail(Req r) {
        int yuan = intParam(r, "amount");
        if (yuan <= 0) {
            return fail(500, "借款金额不正确");
        }
        int p = yuan * 100;
        return ok(o("principal", p, "interest", interest(p), "fee", fee(p), "dunJaoFee", dunJao(p),
                "totalAmount", p + interest(p) + fee(p), "period", TERM_DAYS));
    }

    int daysLeft(Bill b) {
        if (b.repaid) {
            return b.frozenDaysLeft;
        }
        return (int) Math.ceil((b.end - now()) / (double) DAY);
    }

    int billStatus(Bill b) {
        int days = daysLeft(b);
        return b.repaid ? (days > 0 ? 7 : 8) : b.repaying ? 2 : days < -7 ? 6 : days < 0 ? 3 : 1;
    }

    static int advanceInterest(Bill b, int days) {
        int used = Math.max(1, Math.min(TERM_DAYS, TERM_DAYS - days));
        return interest(b.principal) * used / TERM_DAYS;
    }

    /** The amount due today: early total before the due day, original on it, overdue total after. */
    int dueNow(Bill b) {
        int days = daysLeft(b), p = b.principal;
        return days > 0 ? p + advanceInterest(b, days) + fee(p) : p + interest(p) + fee(p) + (days < 0 ? interest(p) * -days : 0);
    }

    JSONObject billJson(Bill b) {
        int p = b.principal, i = interest(p), f = fee(p), d = dunJao(p), days = daysLeft(b);
        int late = days < 0 ? i * -days : 0;
        int advance = advanceInterest(b, days);
        return o("billId", b.id, "accountId", b.uid, "businessOrderNo", String.valueOf(b.orderNo), "consumeType", 1,
                "createTime", b.start, "billStartTime", b.start, "billEndTime", b.end, "interestPeriod", TERM_DAYS,
                "dueOutPrincipal", p, "dueOutInterest", i, "dueOutFee", f,
                "repaymentedPrincipal", b.repaid ? p : 0, "repaymentedInterest", b.repaid ? (days > 0 ? advance : i + late) : 0,
                "repaymentedFee", b.repaid ? f : 0, "actualRepaymentTotal", b.repaid ? dueNow(b) : 0,
                "finalRepaymentTime", time(b.repaidAt), "status", billStatus(b), "remark", b.repaid ? "已还款" : "",
                "overDueDays", days, "overDueInterest", late, "overDueTotalFee", i + f + d + late,
                "advanceInterest", advance, "advanceTotalFee", advance + f + d, "advanceTotal", p + advance + f,
                "originalTotalFee", i + f + d, "originalDueOutTotal", p + i + f, "overDueTotal", p + i + f + late);
    }

    Reply billList(User u) {
        JSONArray list = new JSONArray();
        for (int k = bills.size() - 1; k >= 0; k--) {
            if (bills.get(k).uid == u.uid) {
                list.put(billJson(bills.get(k)));
            }
        }
        return ok(list);
    }

    /** The user's row with this id, or null. */
    static <T extends Owned> T owned(List<T> rows, User u, int id) {
        for (T row : rows) {
            if (row.id == id && row.uid == u.uid) {
                return row;
            }
        }
        return null;
    }

    JSONObject repaymentJson(Repayment rp) {
        return o("repaymentBillId", rp.id, "accountId", rp.uid, "billId", rp.billId, "repaymentAmount", rp.amount,
                "status", rp.status, "createTime", rp.createdAt, "type", rp.type, "principal", rp.principal,
                "interest", rp.interest, "fee", rp.fee, "overdueDay", rp.overdueDay,
                "overdueInterest", rp.overdueInterest, "overdueFeeRate", 1, "overdueServiceFee", 0);
    }

    User userById(int uid) {
        for (User u : users.values()) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    Reply repaymentBill(Req r, User u) {
        Bill b = owned(bills, u, intParam(r, "billId"));
        if (b == null) {
            return fail(500, "账单不存在");
        }
        if (b.repaid || b.repaying) {
            return fail(500, "该账单已还款");
        }
        int days = daysLeft(b);
        Repayment rp = new Repayment();
        rp.id = nextRepayment++;
        rp.uid = u.uid;
        rp.billId = b.id;
        rp.amount = dueNow(b);
        rp.type = days > 0 ? 1 : days == 0 ? 2 : 3;
        rp.principal = b.principal;
        rp.fee = fee(b.principal);
        rp.interest = days > 0 ? advanceInterest(b, days) : interest(b.principal);
        rp.overdueDay = Math.max(0, -days);
        rp.overdueInterest = days < 0 ? interest(b.principal) * -days : 0;
        rp.createdAt = now();
        repayments.add(rp);
        return ok(repaymentJson(rp));
    }

    Reply repay(Req r, User u) {
        Repayment rp = owned(repayments, u, intParam(r, "repaymentBillId"));
        if (rp == null) {
            return fail(500, "还款账单不存在");
        }
        Bill b = owned(bills, u, rp.billId);
        if (rp.status != 0 || b.repaid || b.repaying) {
            return fail(500, "该账单已还款");
        }
        Card card = boundCard(u);
        if (card == null) {
            return fail(500, "请先绑定银行卡");
        }
        char last = card.number.charAt(card.number.length() - 1);
        if (last == '0' || last == '8') {
            rp.status = last == '0' ? 8 : 3;
            String msg = last == '0' ? "银行卡余额不足" : "扣款失败,银行卡余额不足";
            return ok(o("status", rp.status, "msg", msg, "error_code", rp.status, "reason", msg, "repaymentBillId", rp.id), msg);
        }
        if (last == '9') {
            rp.status = 4;
            b.repaying = true;
            b.repayStart = now();
            return ok(o("status", 4, "msg", "还款处理中", "repaymentBillId", rp.id), "还款处理中");
        }
        rp.status = 7;
        finishRepayment(u, b);
        return ok(o("status", 7, "msg", "还款成功", "repaymentBillId", rp.id), "还款成功");
    }

    void finishRepayment(User u, Bill b) {
        b.frozenDaysLeft = daysLeft(b);
        int paid = dueNow(b);
        b.repaying = false;
        b.repaid = true;
        b.repaidAt = now();
        u.available = Math.min(u.limit, u.available + b.principal);
        u.limitUpdated = now();
        addMessage(u, 4, "还款通知", "您已还款" + paid / 100f + "元，账单已结清。");
    }

    Reply withdrawBill(User u) {
        if (u.status != 4 && u.status != 5 || u.limit == 0) {
            return fail(500, "您还没有借款额度");
        }
        if (!hasBoundCard(u)) {
            return fail(500, "请先绑定银行卡");
        }
        for (Bill b : bills) {
            if (b.uid == u.uid && !b.repaid) {
                return fail(500, "您还有未还的借款");
            }
        }
        if (u.available <= 0) {
            return fail(500, "可用额度不足");
        }
        Order order = new Order();
        order.no = nextOrder++;
        order.uid = u.uid;
        order.amount = u.available;
        order.junziNo = "JZ" + digits(12);
        order.createdAt = now();
        orders.add(order);
        return ok(o("id", order.no, "businessOrderNo", order.no, "uid", u.uid, "amount", order.amount,
                "junzi_no", order.junziNo, "junzi_sign_link", base + "withdrawBill/sign?junzi_no=" + order.junziNo,
                "kunzi_link", base + "withdrawBill/contract?junzi_no=" + order.junziNo, "status", 0,
                "created_at", time(order.createdAt), "updated_at", time(order.createdAt)));
    }

    Order order(String junziNo) {
        for (Order o : orders) {
            if (o.junziNo.equals(junziNo)) {
                return o;
            }
        }
        return null;
    }

    /** The contract page junzi_sign_link (and kunzi_link) shows; its link signs the contract. */
    Reply contractPage(Req r) {
        Order order = order(str(r.p.get("junzi_no")));
        if (order == null) {
            return html("借款合同", "<p id=\"result\">合同不存在</p>");
        }
        User u = userById(order.uid);
        int p = order.amount;
        String body = "<p>借款人：" + u.name + "（身份证号" + u.idCard + "）</p><p>借款金额：" + p / 100f + "元，期限" + TERM_DAYS
                + "天，利息" + interest(p) / 100f + "元，技术服务费" + fee(p) / 100f + "元，催收服务费" + dunJao(p) / 100f
                + "元（放款时扣除），到账" + (p - dunJao(p)) / 100f + "元，到期应还" + (p + interest(p) + fee(p)) / 100f + "元。</p>";
        if (order.signed) {
            return html("借款合同", body + "<p id=\"result\">已签署</p>");
        }
        return html("借款合同", body + "<p><a id=\"submit\" href=\"" + base + "withdrawBill/sign/submit?junzi_no=" + order.junziNo + "\">确认签署</a></p>");
    }

    Reply signSubmit(Req r) {
        Order order = order(str(r.p.get("junzi_no")));
        if (order == null) {
            return redirect(base + "withdrawBill/sign/result?code=404&msg=" + enc("合同不存在"));
        }
        order.signed = true;
        return redirect(base + "withdrawBill/sign/result?code=200&msg=ok&junzi_no=" + order.junziNo);
    }

    Reply signResult(Req r) {
        Order order = order(str(r.p.get("junzi_no")));
        if (order != null && "200".equals(r.p.get("code"))) {
            order.signed = true;
        }
        return html("签署结果", "<p id=\"result\">" + ("200".equals(r.p.get("code")) ? "签署成功" : str(r.p.get("msg"))) + "</p>");
    }

    Reply withdraw(Req r, User u) {
        int no = intParam(r, "businessOrderNo");
        Order order = null;
        for (Order each : orders) {
            if (each.no == no && each.uid == u.uid) {
                order = each;
            }
        }
        if (order == null) {
            return fail(500, "借款订单不存在");
        }
        if (order.withdrawn) {
            return ok(o("status", "3", "businessOrderNo", order.no), "该笔借款已发放");
        }
        if (!order.signed) {
            return ok(o("status", "4", "businessOrderNo", order.no), "请先签署借款合同");
        }
        if (u.available < order.amount) {
            return ok(o("status", "4", "businessOrderNo", order.no), "可用额度不足");
        }
        Card card = boundCard(u);
        u.available -= order.amount;
        u.limitUpdated = now();
        order.withdrawn = true;
        Bill b = new Bill();
        b.id = nextBill++;
        b.uid = u.uid;
        b.principal = order.amount;
        b.orderNo = order.no;
        b.start = now();
        b.end = b.start + TERM_DAYS * DAY;
        bills.add(b);
        String tail = card.number.substring(card.number.length() - 4);
        addMessage(u, 2, "借款通知", "您的借款" + order.amount / 100f + "元已发放至尾号" + tail + "的银行卡，请于"
                + date(b.end, "yyyy-MM-dd") + "前还款。");
        return ok(o("status", "1", "withdrawRecordId", String.valueOf(order.no), "accountId", String.valueOf(u.uid),
                "applyTime", time(b.start), "applyAccount", String.valueOf(order.amount), "finishDate", date(b.end, "yyyy-MM-dd"),
                "remark", "已发放至尾号" + tail + "的银行卡", "businessOrderNo", order.no, "billId", b.id), "提现成功");
    }

    // ---------------------------------------------------------------- messages and feedback

    void addMessage(User u, int type, String title, String content) {
        Message m = new Message();
        m.id = nextMessage++;
        m.uid = u.uid;
        m.type = type;
        m.title = title;
        m.content = content;
        m.createdAt = now();
        messages.add(m);
    }

    Reply notifyList(User u) {
        JSONArray list = new JSONArray();
        for (int k = messages.size() - 1; k >= 0; k--) {
            Message m = messages.get(k);
            if (m.uid == u.uid) {
                list.put(o("id", m.id, "type", m.type, "target_uid", m.uid, "title", m.title, "content", m.content,
                        "nickname", "系统消息", "avatar", base + "img/logo.png", "is_read", m.read,
                        "created_at", date(m.createdAt, "yyyy-MM-dd HH:mm"), "updated_at", date(m.createdAt, "yyyy-MM-dd HH:mm")));
                m.read = 1;
            }
        }
        return ok(list);
    }

    Reply feedback(Req r, User u) {
        String content = str(r.p.get("content")).trim();
        if (content.isEmpty()) {
            return fail(500, "请输入反馈意见");
        }
        if (content.length() > 200) {
            return fail(500, "反馈内容不能超过200字");
        }
        feedbacks.add(new String[]{u.phone, content});
        return ok(o("content", content), "感谢您的反馈");
    }
}

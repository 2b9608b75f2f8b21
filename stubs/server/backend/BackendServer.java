package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static backend.Http.*;

/**
 * Stand-in for the loan backend the app talks to (ApiConfig.getBaseUrl()). A small HTTP server on
 * 127.0.0.1 with an ephemeral port, holding all its state in memory. It is not the real service:
 * it answers each endpoint with exactly the fields the app's callers send and read, computed from
 * its own state by the plain rules below. Ledger holds the state and the money rules, Http the
 * request parsing and answer builders.
 *
 * Use from a test (same JVM as Robolectric):
 *   BackendServer server = BackendServer.start();  // sets System property "api.base.url"
 *   ... drive the screens; play the phone with server.smsCode(phone) and server.captcha(phone);
 *   reach a state with addUser, setStatus, setReviewMillis, setBillDaysLeft, setAndroidLastVersion, clearMessages;
 *   check it with statusOf, clientId, feedback;
 *   server.stop();
 * Or run main() to serve until killed (prints the base URL).
 *
 * Answers: HTTP 200 with {"code":200,"msg":..,"data":..} on success, {"code":500,"msg":..} on a
 * refusal (500 is what the screens that show only CODE_SERVER_ERROR compare with), {"code":401,
 * "msg":..} for a missing or unknown token on a user endpoint. The token comes in the X-Auth-Token
 * header (or a "token" query parameter, for the H5 links). Amounts are in fen (1/100 yuan), times
 * in ms unless a field is a formatted date. Bodies may be JSON or form-urlencoded;
 * common/imgUpload is multipart ("type" + "filedata").
 *
 * Rules:
 * - SMS codes: passport/sms makes a random 6-digit code per phone and type (user.register only for a
 *   new phone, user.resetPassword only for a registered one, user.fastLogin for any). A code is used
 *   once. passport/login with a code logs in (registering an unknown phone); without a code it needs
 *   the password. New users: status 0, every proof 0, a welcome message.
 * - Proofs (bigprove_*): 0 not started, 1 in review, 2 verified, -1 failed. bigProve/base needs a
 *   name and an id number of 17 digits plus a digit or X; bigProve/idphoto needs base verified and
 *   the three paths this user uploaded with those types. Third-party passwords (operator, JD,
 *   Taobao) are right when at least 6 characters long; three wrong ones in a row mark that proof -1
 *   and lock it for 10 minutes (capcha answers "retry"). Operator capcha (phone_no must be the
 *   user's): after a wrong password a picture captcha; else a number starting with 15 gets an SMS
 *   code ("smsCode"); else no code, and login then asks the SMS step (getSms/verify). JD capcha: a
 *   picture captcha after a wrong password, else none; a JD login name of 11 digits gets an SMS code
 *   to that number (smscode step), others are verified at once. A wrong code never counts as a
 *   wrong password. H5 pages (bigProve/zmxy, /taobao, /mobile) link or post (GET form) to their
 *   /submit, which marks bigprove_zmxy / bigprove_commerce / bigprove_mobile and redirects to
 *   ".../result?code=200&msg=ok" (a wrong password: code=500 and msg); requesting that result URL
 *   with code=200 and the token marks the proof too.
 * - Credit: status 0 collecting proofs; once all five proofs are 2 the user goes under review (3,
 *   approve 1). A review ends reviewMillis later (default 0: at the user's next request): an id
 *   number showing an age under 18 is refused (-3), others are approved (4, or 5 with a bound card)
 *   with a credit line of 2000 yuan (approve 2). -2 and -4 come only from setStatus. userApprove
 *   takes apply_amount 500..500000 fen (else refused with msg) and answers the user status.
 * - Cards: bankCard takes 16-19 digits of a supported bank (needs the real name from base). Binding
 *   by the number's last digit: 3 refused (3); 5 binding (0) at the first selectByCardId, then bound;
 *   6 binding (0) at the first, then refused; any other digit bound (1). A bound card moves status 4
 *   to 5. Lists show bound cards only, oldest first, numbers as "**** **** **** **** 1234".
 * - Loans: 14-day term; interest 1%, fee 4%, dunJaoFee 5% (kept from the payout, so 95% arrives);
 *   due = principal + interest + fee. withdrawBill (status 4/5, a bound card, no unpaid bill) makes
 *   an order for the whole available limit with a contract link (junzi_sign_link, no token needed);
 *   its submit link signs and redirects to ".../withdrawBill/sign/result?code=200&msg=ok". withdraw
 *   needs the contract signed (else status 4 with msg; a second time status 3), lowers the available
 *   limit, records a bill and a message. Bills newest first. Bill status: 1 due, 2 repaying, 3
 *   overdue, 6 overdue more than 7 days, 7 repaid before the due day, 8 repaid. Late interest 1% of
 *   principal per day; paying early pays interest only for the days used (at least one).
 * - Repay uses the newest bound card; its last digit: 0 no balance (status 8), 8 debit refused
 *   (status 3), 9 in processing (status 4, bill 2; repaid reviewMillis later), other digits repaid
 *   (status 7). Repaying restores the available limit and adds a message.
 */
public class BackendServer extends Ledger {

    private static final long LOCK_MILLIS = 10 * 60 * 1000;
    /** Region rows [id, name, parentId]: provinces, then their cities in order, then each city's areas. */
    private static final String[][] REGIONS = {
            {"110000", "北京市", "000000"}, {"310000", "上海市", "000000"}, {"440000", "广东省", "000000"},
            {"110100", "北京市", "110000"}, {"310100", "上海市", "310000"}, {"440100", "广州市", "440000"}, {"440300", "深圳市", "440000"},
            {"110101", "东城区", "110100"}, {"110102", "西城区", "110100"}, {"110105", "朝阳区", "110100"},
            {"310101", "黄浦区", "310100"}, {"310104", "徐汇区", "310100"},
            {"440103", "荔湾区", "440100"}, {"440106", "天河区", "440100"},
            {"440303", "罗湖区", "440300"}, {"440304", "福田区", "440300"}, {"440305", "南山区", "440300"}};

    private final List<String> anonymousDevices = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadOwners = new HashMap<>();
    private final Map<String, String> captchaImages = new HashMap<>();
    private final Map<String, Object> env = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    // ---------------------------------------------------------------- test-facing API

    /** Starts a new server on 127.0.0.1 and points the app at it (System property "api.base.url"). */
    public static BackendServer start() {
        BackendServer s = new BackendServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.initEnv();
        s.server.start();
        System.setProperty("api.base.url", s.base);
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println("loan backend stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (base.equals(System.getProperty("api.base.url"))) {
            System.clearProperty("api.base.url");
        }
    }

    public String baseUrl() {
        return base;
    }

    /** The latest SMS code sent to this number (any type), or null. */
    public synchronized String smsCode(String phone) {
        return latestCodes.get(phone);
    }

    /** The latest picture captcha shown to this user (operator or JD proof), or null. */
    public synchronized String captcha(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.captcha;
    }

    /** The push client id this user's device uploaded (device), or null. */
    public synchronized String clientId(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.clientId;
    }

    /** The feedback texts this user sent, oldest first. */
    public synchronized List<String> feedback(String phone) {
        List<String> list = new ArrayList<>();
        for (String[] f : feedbacks) {
            if (f[0].equals(phone)) {
                list.add(f[1]);
            }
        }
        return list;
    }

    /** Registers the phone (or resets its password) and returns a new login token for it. */
    public synchronized String addUser(String phone, String password) {
        User u = users.get(phone);
        if (u == null) {
            u = newUser(phone, "", "");
        }
        u.password = password;
        return newToken(u);
    }

    /**
     * Sets one user_status field: "status", "approve" or one of the bigprove_* keys. Setting status
     * 3 starts a review now; setting 4 or 5 also grants the credit line when the user has none.
     */
    public synchronized void setStatus(String phone, String key, int value) {
        User u = users.get(phone);
        if (key.equals("status")) {
            u.status = value;
            u.reviewStart = now();
            if ((value == 4 || value == 5) && u.limit == 0) {
                grantLimit(u);
            }
        } else if (key.equals("approve")) {
            u.approve = value;
        } else {
            u.proofs.put(key, value);
        }
        u.updatedAt = now();
    }

    /** How long a review and a repayment in processing take; 0 (default) ends them at the user's next request. */
    public synchronized void setReviewMillis(long millis) {
        reviewMillis = millis;
    }

    /** env's android_last_version (default 1, the app's own versionCode, so no update offer). */
    public synchronized void setAndroidLastVersion(int version) {
        env.put("android_last_version", String.valueOf(version));
        env.put("android_last_download", base + "download/loan-" + version + ".apk");
    }

    /** Moves the due date of the user's newest unpaid bill to days from now (negative: overdue). */
    public synchronized void setBillDaysLeft(String phone, int days) {
        User u = users.get(phone);
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill b = bills.get(i);
            if (b.uid == u.uid && !b.repaid) {
                b.end = now() + days * DAY;
                b.start = b.end - TERM_DAYS * DAY;
                return;
            }
        }
    }

    /** Deletes the user's messages, so notify answers none until the next one is added. */
    public synchronized void clearMessages(String phone) {
        int uid = users.get(phone).uid;
        messages.removeIf(m -> m.uid == uid);
    }

    /** The data object user/status answers for this user (user_status, loan_status, account_limit). */
    public synchronized JSONObject statusOf(String phone) {
        return statusData(users.get(phone));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            Req r = parse(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply();
            reply.http = 500;
            reply.type = "text/plain; charset=utf-8";
            reply.body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.location != null) {
                ex.getResponseHeaders().set("Location", reply.location);
            }
            ex.sendResponseHeaders(reply.http, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) throws JSONException {
        String path = r.path;
        switch (path) {
            case "common/env": return ok(new JSONObject(env));
            case "common/city": return city();
            case "passport/sms": return sms(r);
            case "passport/register": return register(r);
            case "passport/login": return login(r);
            case "passport/password": return password(r);
            case "device": return device(r);
            case "bankCard/support": return support();
            case "agreement": return html("用户注册及借款协议", agreement());
            case "download": return html("下载", "<p><a id=\"download\" href=\"" + env.get("android_last_download") + "\">下载安卓客户端</a></p>");
            case "img/qrcode.png": return png(png(String.valueOf(env.get("weixin_mp")), 21, 6));
            case "img/logo.png": return png(png("logo", 8, 8));
            case "withdrawBill/sign": case "withdrawBill/contract": return contractPage(r);
            case "withdrawBill/sign/submit": return signSubmit(r);
            case "withdrawBill/sign/result": return signResult(r);
            default: break;
        }
        if (path.startsWith("download/")) {
            return bytes("application/vnd.android.package-archive", ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("captcha/") && captchaImages.containsKey(path)) {
            return png(png(captchaImages.get(path), 12, 4));
        }
        if (path.startsWith("bank/")) {
            return png(png(path, 8, 6));
        }
        if (path.startsWith("upload/") && uploads.containsKey(path)) {
            return bytes("image/jpeg", uploads.get(path));
        }
        if (path.startsWith("bigProve/zmxy") || (path.startsWith("bigProve/taobao") && !path.equals("bigProve/taobao/login"))
                || path.equals("bigProve/mobile") || path.equals("bigProve/mobile/submit") || path.equals("bigProve/mobile/result")) {
            return h5(r);
        }
        if (path.equals("loan/detail")) {
            return loanDetail(r);
        }
        User u = r.token == null ? null : tokens.get(r.token);
        if (u == null) {
            return isUserPath(path) ? fail(401, "登录已失效,请重新登录") : notFound();
        }
        settle(u);
        switch (path) {
            case "common/imgUpload": return upload(r, u);
            case "user": return ok(o("user", userJson(u)));
            case "user/status": return ok(statusData(u));
            case "user/syncInfo":
                u.longitude = r.p.get("longitude");
                u.latitude = r.p.get("latitude");
                u.gpsAddress = r.p.get("gps_address");
                return ok(o("longitude", str(u.longitude), "latitude", str(u.latitude), "gps_address", str(u.gpsAddress)));
            case "userApprove": return approve(r, u);
            case "bill": return billList(u);
            case "repaymentBill": return repaymentBill(r, u);
            case "repayment/repay": return repay(r, u);
            case "bankCard": return r.method.equals("POST") ? addCard(r, u) : cardList(u);
            case "bankCard/selectByCardId": return selectCard(r, u);
            case "withdrawBill": return withdrawBill(u);
            case "withdraw": return withdraw(r, u);
            case "notify": return notifyList(u);
            case "feedback": return feedback(r, u);
            case "bigProve/base": return proveBase(r, u);
            case "bigProve/idphoto": return proveIdPhoto(r, u);
            case "bigProve/mobile/capcha": return mobileCaptcha(r, u);
            case "bigProve/mobile/login": return mobileLogin(r, u);
            case "bigProve/mobile/getSms": return mobileGetSms(r, u);
            case "bigProve/mobile/verify": return mobileVerify(r, u);
            case "bigProve/jingdong/capcha": return jdCaptcha(r, u);
            case "bigProve/jingdong/login": return jdLogin(r, u);
            case "bigProve/jingdong/smscode": return jdSmsCode(r, u);
            case "bigProve/taobao/login": return taobaoLogin(r, u);
            default: return notFound();
        }
    }

    private static boolean isUserPath(String path) {
        return path.equals("common/imgUpload") || path.startsWith("user") || path.startsWith("bill") || path.startsWith("repayment")
                || path.startsWith("bankCard") || path.startsWith("withdraw") || path.equals("notify") || path.equals("feedback")
                || path.startsWith("bigProve/");
    }

    // ---------------------------------------------------------------- common

    private void initEnv() {
        env.put("accord_url", base + "agreement");
        env.put("android_last_version", "1");
        env.put("android_last_download", base + "download/loan-1.apk");
        env.put("api_url", base);
        env.put("dev", true);
        env.put("env", "stand-in");
        env.put("ios_last_version", "1");
        env.put("max_approve_amount", String.valueOf(MAX_APPLY));
        env.put("min_approve_amount", String.valueOf(MIN_APPLY));
        env.put("phone_400", "400-820-1000");
        env.put("weixin_mp", "belnotix_loan");
        env.put("weixin_qrcode", base + "img/qrcode.png");
        env.put("h5_app_download", base + "download");
        env.put("logo_url", base + "img/logo.png");
    }

    private Reply city() {
        JSONArray rows = new JSONArray();
        for (String[] row : REGIONS) {
            rows.put(new JSONArray().put(row[0]).put(row[1]).put(row[2]));
        }
        return ok(rows);
    }

    private Reply upload(Req r, User u) {
        String type = str(r.p.get("type"));
        byte[] file = r.files.get("filedata");
        if (!type.equals("avatar") && !type.startsWith("idphoto.")) {
            return fail(500, "图片类型不正确");
        }
        if (file == null || file.length == 0) {
            return fail(500, "请选择图片");
        }
        String path = "upload/" + u.uid + "/" + type + "-" + nextUpload++ + ".jpg";
        uploads.put(path, file);
        uploadOwners.put(path, u.uid + "|" + type);
        if (type.equals("avatar")) {
            u.avatar = base + path;
            u.updatedAt = now();
        }
        return ok(o("url", base + path, "path", path, "type", type));
    }

    private Reply device(Req r) {
        String clientId = str(r.p.get("token"));
        if (r.token == null) {
            anonymousDevices.add(clientId);
            return ok(o("token", clientId));
        }
        User u = tokens.get(r.token);
        if (u == null) {
            return fail(401, "登录已失效,请重新登录");
        }
        u.clientId = clientId;
        return ok(o("token", clientId, "uid", u.uid));
    }

    private Reply support() {
        JSONArray list = new JSONArray();
        for (String[] bank : BANKS) {
            list.put(o("name", bank[0], "code", bank[1], "logo", base + "bank/" + bank[1] + ".png"));
        }
        return ok(list);
    }

    private String agreement() {
        return "<p>本协议由用户与本平台订立。借款期限" + TERM_DAYS + "天，借款利息为本金的1%，技术服务费为本金的4%，"
                + "催收服务费为本金的5%并于放款时扣除；到期应还本金、利息与技术服务费，逾期每日按本金的1%计收罚息。</p>"
                + "<p>单笔借款金额为" + MIN_APPLY / 100 + "元至" + MAX_APPLY / 100 + "元。客服热线：" + env.get("phone_400") + "</p>";
    }

    // ---------------------------------------------------------------- passport

    private User newUser(String phone, String ip, String agent) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.regIp = ip;
        u.regOs = agent == null ? "" : agent.split(",")[0];
        u.createdAt = u.updatedAt = now();
        for (String proof : PROOFS) {
            u.proofs.put(proof, 0);
        }
        users.put(phone, u);
        addMessage(u, 0, "欢迎注册", "欢迎使用本平台，完成信用认证即可获得借款额度。");
        return u;
    }

    private String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        return token;
    }

    private void sendCode(String phone, String type) {
        String code = digits(6);
        codes.put(phone + "|" + type, code);
        latestCodes.put(phone, code);
    }

    /** True when code is the one sent to phone for type; the code is then used up. */
    private boolean useCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private JSONObject userJson(User u) {
        boolean id = u.idCard.length() == 18;
        return o("uid", u.uid, "username", u.phone, "nickname", "用户" + u.phone.substring(u.phone.length() - 4),
                "realname", u.name, "idcard", u.idCard,
                "sex", id ? ((u.idCard.charAt(16) - '0') % 2 == 1 ? 1 : 2) : 0,
                "birthday", id ? u.idCard.substring(6, 10) + "-" + u.idCard.substring(10, 12) + "-" + u.idCard.substring(12, 14) : "",
                "avatar", u.avatar, "reg_os", u.regOs, "reg_from", "app", "reg_ip", u.regIp,
                "last_login_ip", u.lastLoginIp, "last_login_at", time(u.lastLoginAt),
                "created_at", time(u.createdAt), "updated_at", time(u.updatedAt));
    }

    private Reply loggedIn(User u, Req r, String msg) {
        u.lastLoginAt = now();
        u.lastLoginIp = r.ip;
        return ok(o("token", newToken(u), "user", userJson(u)), msg);
    }

    private Reply sms(Req r) {
        String phone = r.p.get("mobile");
        String type = str(r.p.get("type"));
        if (!isPhone(phone)) {
            return fail(500, "手机号格式不正确");
        }
        if (type.equals("user.register") && users.containsKey(phone)) {
            return fail(500, "该手机号已注册");
        }
        if (type.equals("user.resetPassword") && !users.containsKey(phone)) {
            return fail(500, "该手机号未注册");
        }
        if (!type.equals("user.register") && !type.equals("user.resetPassword") && !type.equals("user.fastLogin")) {
            return fail(500, "短信类型不正确");
        }
        sendCode(phone, type);
        return ok(o("mobile", phone, "type", type), "发送成功");
    }

    private Reply register(Req r) {
        String phone = r.p.get("username");
        String password = str(r.p.get("password"));
        if (!isPhone(phone)) {
            return fail(500, "手机号格式不正确");
        }
        if (users.containsKey(phone)) {
            return fail(500, "该手机号已注册");
        }
        if (password.length() < 6 || password.length() > 20) {
            return fail(500, "请设置6-20位密码");
        }
        if (!useCode(phone, "user.register", r.p.get("code"))) {
            return fail(500, "验证码错误");
        }
        User u = newUser(phone, r.ip, r.agent);
        u.password = password;
        return loggedIn(u, r, "注册成功");
    }

    private Reply login(Req r) {
        String phone = r.p.get("username");
        String code = str(r.p.get("code"));
        User u = users.get(phone);
        if (!code.isEmpty()) {
            if (!useCode(phone, "user.fastLogin", code)) {
                return fail(500, "验证码错误");
            }
            if (u == null) {
                u = newUser(phone, r.ip, r.agent);
            }
            return loggedIn(u, r, "登录成功");
        }
        if (u == null || u.password.isEmpty() || !u.password.equals(r.p.get("password"))) {
            return fail(500, "用户名或密码错误");
        }
        return loggedIn(u, r, "登录成功");
    }

    private Reply password(Req r) {
        String phone = r.p.get("username");
        String password = str(r.p.get("password"));
        User u = users.get(phone);
        if (u == null) {
            return fail(500, "该手机号未注册");
        }
        if (password.length() < 6 || password.length() > 20) {
            return fail(500, "请设置6-20位密码");
        }
        if (!useCode(phone, "user.resetPassword", r.p.get("code"))) {
            return fail(500, "验证码错误");
        }
        u.password = password;
        u.updatedAt = now();
        return loggedIn(u, r, "修改密码成功");
    }

    // ---------------------------------------------------------------- proofs

    private void mark(User u, String proof) {
        u.proofs.put(proof, 2);
        u.failures.remove(proof);
        u.updatedAt = now();
        settle(u);
    }

    private boolean locked(User u, String proof) {
        Long until = u.lockedUntil.get(proof);
        return until != null && until > now();
    }

    /** Applies the third-party password rule; a wrong one counts, and the third marks the proof -1 and locks it. */
    private boolean passwordOk(User u, String proof, String passwd) {
        if (passwd != null && passwd.length() >= 6) {
            u.failures.remove(proof);
            return true;
        }
        int n = u.failures.getOrDefault(proof, 0) + 1;
        u.failures.put(proof, n);
        if (n >= 3) {
            u.proofs.put(proof, -1);
            u.lockedUntil.put(proof, now() + LOCK_MILLIS);
            u.failures.remove(proof);
        }
        return false;
    }

    private String newCaptcha(User u) {
        u.captcha = digits(4);
        String path = "captcha/" + Long.toHexString(random.nextLong()) + ".png";
        captchaImages.put(path, u.captcha);
        return base + path;
    }

    private Reply proveBase(Req r, User u) {
        String name = str(first(r, "name", "realname")).trim();
        String idCard = str(first(r, "idCard", "id_card", "idcard")).trim().toUpperCase();
        if (name.isEmpty()) {
            return fail(500, "请输入真实姓名");
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return fail(500, "身份证号码格式不正确");
        }
        u.name = name;
        u.idCard = idCard;
        u.base = new JSONObject(r.p);
        mark(u, "bigprove_base");
        return ok(o("bigprove_base", u.proofs.get("bigprove_base")), "提交成功");
    }

    private static String first(Req r, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k)) {
                return r.p.get(k);
            }
        }
        return null;
    }

    private Reply proveIdPhoto(Req r, User u) {
        if (u.proofs.get("bigprove_base") != 2) {
            return fail(500, "请先完成基本信息认证");
        }
        for (String type : new String[]{"idphoto.front", "idphoto.back", "idphoto.hand"}) {
            String path = str(r.p.get(type));
            if (!(u.uid + "|" + type).equals(uploadOwners.get(path))) {
                return fail(500, "请重新上传身份证照片");
            }
        }
        mark(u, "bigprove_idphoto");
        return ok(o("bigprove_idphoto", 2), "提交成功");
    }

    private Reply mobileCaptcha(Req r, User u) {
        if (!u.phone.equals(r.p.get("phone_no"))) {
            return ok(o("status", "0", "success", false, "errorMsg", "请使用注册手机号认证"));
        }
        u.mobileLoggedIn = false;
        String imgUrl;
        if (locked(u, "bigprove_mobile")) {
            imgUrl = "retry";
        } else if (u.failures.containsKey("bigprove_mobile")) {
            u.mobileMode = "picture";
            imgUrl = newCaptcha(u);
        } else if (u.phone.startsWith("15")) {
            u.mobileMode = "sms";
            sendCode(u.phone, "mobile.capcha");
            imgUrl = "smsCode";
        } else {
            u.mobileMode = "none";
            imgUrl = "";
        }
        return ok(o("status", "1", "success", true, "imgUrl", imgUrl));
    }

    private Reply mobileLogin(Req r, User u) {
        if (!u.phone.equals(r.p.get("phone_no"))) {
            return ok(o("status", "0", "result", false, "errorMsg", "请使用注册手机号认证"));
        }
        if (locked(u, "bigprove_mobile")) {
            return ok(o("status", "0", "result", false, "errorMsg", "尝试次数过多,请稍后再试"));
        }
        String capcha = r.p.get("capcha");
        if (u.mobileMode.equals("picture") && !str(capcha).equals(u.captcha)
                || u.mobileMode.equals("sms") && !useCode(u.phone, "mobile.capcha", capcha)) {
            return ok(o("status", "0", "result", false, "errorMsg", "验证码错误"));
        }
        if (!passwordOk(u, "bigprove_mobile", r.p.get("passwd"))) {
            return ok(o("status", "0", "result", false, "errorMsg", "服务密码错误"));
        }
        if (u.mobileMode.equals("none")) {
            u.mobileLoggedIn = true;
            return ok(o("status", "1", "result", false));
        }
        u.mobileMode = "none";
        mark(u, "bigprove_mobile");
        return ok(o("status", "1", "result", true));
    }

    private Reply mobileGetSms(Req r, User u) {
        if (!u.mobileLoggedIn || !u.phone.equals(r.p.get("phone_no"))) {
            return ok(o("success", false, "errorMsg", "请先登录运营商账号"));
        }
        sendCode(u.phone, "mobile.verify");
        return ok(o("success", true));
    }

    private Reply mobileVerify(Req r, User u) {
        if (!u.mobileLoggedIn || !useCode(u.phone, "mobile.verify", r.p.get("sms_code"))) {
            return ok(o("result", false, "errorMsg", "验证码错误"));
        }
        u.mobileLoggedIn = false;
        mark(u, "bigprove_mobile");
        return ok(o("result", true));
    }

    private Reply jdCaptcha(Req r, User u) {
        if (str(r.p.get("login_name")).isEmpty()) {
            return ok(o("status", "0", "success", false, "errorMsg", "请输入帐号"));
        }
        String imgUrl = locked(u, "bigprove_commerce") ? "retry" : u.failures.containsKey("bigprove_commerce") ? newCaptcha(u) : "";
        return ok(o("status", "1", "success", true, "imgUrl", imgUrl));
    }

    private Reply jdLogin(Req r, User u) {
        String loginName = str(r.p.get("login_name"));
        if (locked(u, "bigprove_commerce")) {
            return ok(o("success", false, "result", false, "errorMsg", "尝试次数过多,请稍后再试"));
        }
        if (u.failures.containsKey("bigprove_commerce") && !str(r.p.get("capcha")).equals(u.captcha)) {
            return ok(o("success", false, "result", false, "errorMsg", "验证码错误"));
        }
        if (!passwordOk(u, "bigprove_commerce", r.p.get("passwd"))) {
            return ok(o("success", false, "result", false, "errorMsg", "京东账号或密码错误"));
        }
        if (isPhone(loginName)) {
            sendCode(loginName, "jd.login");
            return ok(o("success", true, "result", false));
        }
        mark(u, "bigprove_commerce");
        return ok(o("success", true, "result", true));
    }

    private Reply jdSmsCode(Req r, User u) {
        if (!useCode(str(r.p.get("login_name")), "jd.login", r.p.get("sms_code"))) {
            return ok(o("success", false, "result", false, "errorMsg", "短信验证码错误"));
        }
        mark(u, "bigprove_commerce");
        return ok(o("success", true, "result", true));
    }

    private Reply taobaoLogin(Req r, User u) {
        if (locked(u, "bigprove_commerce")) {
            return ok(o("status", "0", "success", false, "result", false, "errorMsg", "尝试次数过多,请稍后再试"));
        }
        if (r.p.containsKey("capcha") && !str(r.p.get("capcha")).equals(u.captcha)) {
            return ok(o("status", "0", "success", false, "result", false, "errorMsg", "验证码错误"));
        }
        if (!passwordOk(u, "bigprove_commerce", r.p.get("passwd"))) {
            return ok(o("status", "0", "success", false, "result", false, "errorMsg", "淘宝账号或密码错误"));
        }
        mark(u, "bigprove_commerce");
        return ok(o("status", "1", "success", true, "result", true, "needSafeCode", false));
    }

    /** The H5 proof pages: bigProve/{zmxy,taobao,mobile}, their /submit and their /result. */
    private Reply h5(Req r) {
        String[] parts = r.path.split("/");
        String kind = parts[1];
        String step = parts.length > 2 ? parts[2] : "";
        String proof = kind.equals("zmxy") ? "bigprove_zmxy" : kind.equals("taobao") ? "bigprove_commerce" : "bigprove_mobile";
        String title = kind.equals("zmxy") ? "芝麻信用授权" : kind.equals("taobao") ? "淘宝认证" : "手机运营商认证";
        String result = base + "bigProve/" + kind + "/result";
        User u = r.token == null ? null : tokens.get(r.token);
        if (u != null) {
            settle(u);
        }
        if (step.equals("result")) {
            if (u != null && "200".equals(r.p.get("code"))) {
                mark(u, proof);
            }
            return html(title, "<p id=\"result\">" + ("200".equals(r.p.get("code")) ? "认证成功" : str(r.p.get("msg"))) + "</p>");
        }
        if (u == null) {
            return step.equals("submit") ? redirect(result + "?code=401&msg=" + enc("登录已失效,请重新登录"))
                    : html(title, "<p id=\"result\">登录已失效,请重新登录</p>");
        }
        if (step.equals("submit")) {
            if (!kind.equals("zmxy") && !passwordOk(u, proof, r.p.get("passwd"))) {
                return redirect(result + "?code=500&msg=" + enc(kind.equals("taobao") ? "淘宝账号或密码错误" : "服务密码错误"));
            }
            mark(u, proof);
            return redirect(result + "?code=200&msg=ok");
        }
        String action = base + "bigProve/" + kind + "/submit";
        if (kind.equals("zmxy")) {
            return html(title, "<p>授权本平台查询" + u.name + "的芝麻信用分。</p><p><a id=\"submit\" href=\"" + action
                    + "?token=" + r.token + "\">同意授权</a></p>");
        }
        String account = kind.equals("taobao") ? "<input name=\"login_name\" placeholder=\"淘宝账号\">"
                : "<input name=\"phone_no\" value=\"" + u.phone + "\" readonly>";
        return html(title, "<form id=\"form\" method=\"get\" action=\"" + action + "\"><input type=\"hidden\" name=\"token\" value=\""
                + r.token + "\">" + account + "<input name=\"passwd\" type=\"password\" placeholder=\"密码\"><button type=\"submit\">认证</button></form>");
    }
}

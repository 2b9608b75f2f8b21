package com.belnotix.loan;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.util.SharedPrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * What every job test shares: one backend stand-in per test sandbox, idling the main looper until
 * the backend has answered, a logged-in user, a clean start for each test, the backend called as
 * the user's device would, and taps, typing and reading on the screens.
 */
public final class TestSupport {
    private static BackendServer backend;

    private TestSupport() {
    }

    /** The backend stand-in; ApiConfig points at it. */
    public static BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start();
        }
        System.setProperty("api.base.url", backend.baseUrl());
        return backend;
    }

    public interface Condition {
        boolean met();
    }

    /** Idles the main looper (where Volley delivers) until the condition holds, for at most 10 s. */
    public static void idleUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("the backend's answer did not arrive");
    }

    /** Registers the phone at the backend and stores the login as LoginActivity does. */
    public static String logIn(String phone) {
        String token = backend().addUser(phone, "secret1");
        UserBean user = new UserBean();
        user.setUsername(phone);
        SharedPrefsHelper.getInstance().setLoginToken(token);
        SharedPrefsHelper.getInstance().setLoginUser(user);
        SharedPrefsHelper.getInstance().setUserLogin(true);
        return token;
    }

    /**
     * The start of each test (call it from @Before). Two things outlive a test in this sandbox:
     * ButterKnife's debouncer turns clicks off until a main-looper post turns them on again, so a
     * test ending right after a tap leaves them off; and SharedPrefsHelper, a singleton, keeps the
     * login, the user's status, cash account, environment and form of earlier tests.
     */
    public static void reset() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance();
        prefs.setUserLogin(false);
        prefs.setLoginToken(null);
        prefs.setLoginUser(null);
        prefs.setLoginUserStatus(null);
        prefs.setCashAccount(null);
        prefs.setEnvironment(null);
        prefs.setPersonInfo(null);
    }

    /**
     * Calls the backend as the user's device would: the body (a JSONObject or a form a=1&b=2) is
     * sent as its text; answers the parsed answer, or null for a page.
     */
    public static JSONObject call(String method, String path, String token, Object body) throws Exception {
        HttpURLConnection c = connect(method, backend().baseUrl() + path, token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        String text = read(c);
        return text.startsWith("{") ? new JSONObject(text) : null;
    }

    /** A request to the url, with the user's token when there is one. */
    public static HttpURLConnection connect(String method, String url, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Auth-Token", token);
        }
        return c;
    }

    /** The answer's whole text. */
    public static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap (a view that is not clickable takes none), then an idle: ButterKnife's debouncer re-enables clicks (a static flag) from the main looper. */
    public static void click(View view) {
        assertTrue(view.isClickable() && view.performClick());
        idle();
    }

    public static void click(Activity in, int id) {
        click(in.findViewById(id));
    }

    public static void type(Activity in, int id, String text) {
        ((TextView) in.findViewById(id)).setText(text);
    }

    /** The text of view `id` in a screen, dialog or row. */
    public static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    public static String text(Dialog in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    public static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Idles until the latest toast shows the text. */
    public static void awaitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Idles until the screen has started another; answers (and takes) that intent. */
    public static Intent awaitStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

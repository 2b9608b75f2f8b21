package com.belnotix.loan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnotix.loan.model.UserBean;
import com.belnotix.loan.util.SharedPrefsHelper;

import backend.BackendServer;

/**
 * What every job test shares: one backend stand-in per test sandbox, idling the main looper until
 * the backend has answered, and a logged-in user.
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
}

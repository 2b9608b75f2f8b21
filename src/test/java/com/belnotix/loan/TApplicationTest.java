/*
 * Robolectric test of startup with TApplication as the application: it checks the static instance,
 * preferences helper and request queue, then runs the push intent service and expects a GeTui
 * broadcast with a client id.
 */
package com.belnotix.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnotix.loan.getui.QuickLoanIntentService;
import com.belnotix.loan.net.RequestQueueHolder;
import com.belnotix.loan.util.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TApplicationTest {

    @Test
    public void startSetsUpPrefsQueueAndPushClientId() {
        TApplication app = (TApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, TApplication.getInstance());
        assertNotNull(SharedPrefsHelper.getInstance());
        assertNotNull(RequestQueueHolder.requestQueue);

        // The push stand-in started the registered intent service with a client id; run it.
        Intent start = shadowOf(app).getNextStartedService();
        // Started services are taken in order, and others started at launch are skipped. The loop
        // ends when QuickLoanIntentService's intent turns up, or when the queue runs out and start
        // is null.
        while (start != null && !QuickLoanIntentService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull(start);
        // Robolectric only records started services, so the test creates the service from that
        // intent and delivers startCommand itself, with flags 0 and start id 1.
        Robolectric.buildService(QuickLoanIntentService.class, start).create().startCommand(0, 1);

        boolean sent = false;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts with this action and flag 1 are checked; a missing flag reads as 0,
            // so such a broadcast is ignored.
            if ("com.belnotix.loan.GeTui".equals(broadcast.getAction())
                    && broadcast.getIntExtra("flag", 0) == 1) {
                assertTrue(broadcast.getStringExtra("client_id").length() > 0);
                sent = true;
            }
        }
        assertTrue(sent);
    }
}

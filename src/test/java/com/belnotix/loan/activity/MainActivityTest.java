/*
 * Starts the home screen against the test backend and checks that the side menu's hotline text
 * matches the phone400 value the screen stores in SharedPrefsHelper's environment.
 */
package com.belnotix.loan.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.TestSupport;
import com.belnotix.loan.util.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void reset() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void startShowsTheHotlineInTheSideMenu() {
        // The backend is set up before the activity is built, so the request the home screen makes
        // on startup has a server to answer it.
        TestSupport.backend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView hotline = (TextView) activity.findViewById(R.id.tv_phone_number);
        // The hotline view is looked up first but read only after this wait, because the
        // environment is stored asynchronously after setup returns.
        TestSupport.idleUntil(() -> SharedPrefsHelper.getInstance().getEnvironment() != null);

        assertEquals("400-820-1000", hotline.getText().toString());
        assertEquals("400-820-1000", SharedPrefsHelper.getInstance().getEnvironment().getPhone400());
    }
}

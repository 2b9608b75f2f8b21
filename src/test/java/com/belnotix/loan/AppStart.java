package com.belnotix.loan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnotix.loan.activity.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the backend stand-in, launches the app as Android would
 * (TApplication from the manifest, then MainActivity) and prints what the home screen and its side
 * menu show. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + TestSupport.backend().baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView hotline = (TextView) activity.findViewById(R.id.tv_phone_number);
        TestSupport.idleUntil(() -> hotline.getText().length() > 0);
        View menu = hotline;
        while (!(menu.getParent() instanceof SlidingMenu)) {
            menu = (View) menu.getParent();
        }
        System.out.println("home screen:");
        print(((ViewGroup) menu.getParent()).getChildAt(0));
        System.out.println("side menu:");
        print(menu);
    }

    /** Prints the text of each shown TextView in the view's tree, the view itself shown or not. */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}

/*
 * Process-wide singleton that returns the LifecycleFragment kept under a fixed tag in the given
 * FragmentManager, creating and adding one when none is found.
 */
package com.c.a.e;

import android.support.v4.app.FragmentManager;

/**
 * Finds, or adds, the one LifecycleFragment kept in a fragment manager.
 */
public class RequestManagerRetriever {
    private static final String FRAGMENT_TAG = "com.c.a.e.LifecycleFragment";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    public LifecycleFragment getLifecycleFragment(FragmentManager fragmentManager) {
        LifecycleFragment fragment = (LifecycleFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new LifecycleFragment();
            // The commit is allowed even after state has been saved; the new fragment is returned
            // at once, before the transaction runs.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}

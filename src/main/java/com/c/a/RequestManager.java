package com.c.a;

/**
 * Handed to a LifecycleFragment through setRequestManager; it holds no loads or cache of its own.
 */
public class RequestManager {

    /**
     * Called by LifecycleFragment.onLowMemory. There is nothing held to release.
     */
    public void a() {
    }
}

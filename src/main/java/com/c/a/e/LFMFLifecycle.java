package com.c.a.e;

/**
 * Receives a LifecycleFragment's start, stop and destroy. Nothing registers with it, so the calls
 * have no one to notify.
 */
public class LFMFLifecycle {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}

package com.c.a.e;

/**
 * Marker for the listener a LifecycleFragment exposes; it has no callbacks.
 */
public interface LifecycleListener {
}

/*
 * Stand-in for the Baidu location SDK: the options a LocationClient is given. Coordinate type and
 * scan span are kept; the stand-in client makes one report per start() whatever they hold.
 */
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    int scanSpan;

    /** Coordinate type, e.g. "bd09ll". */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** Scan span in ms; 0 means one report. */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** a..h(boolean): switches of the real SDK that the stand-in has no use for. */
    public void a(boolean on) {
    }

    public void b(boolean on) {
    }

    public void c(boolean on) {
    }

    public void d(boolean on) {
    }

    public void e(boolean on) {
    }

    public void f(boolean on) {
    }

    public void g(boolean on) {
    }

    public void h(boolean on) {
    }
}

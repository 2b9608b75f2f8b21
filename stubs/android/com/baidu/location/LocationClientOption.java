/*
 * Stand-in for the Baidu location SDK: the options a LocationClient is given. Coordinate type and
 * scan span are kept; the stand-in client makes one report per start() whatever they hold.
 */
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    int scanSpan;

    /** Coordinate type, e.g. "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Scan span in ms; 0 means one report. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** The boolean switches of the real SDK, which the stand-in has no use for. */
    public void setIsNeedAddress(boolean on) {
    }

    public void setOpenGps(boolean on) {
    }

    public void setLocationNotify(boolean on) {
    }

    public void setIsNeedLocationDescribe(boolean on) {
    }

    public void setIsNeedLocationPoiList(boolean on) {
    }

    public void SetIgnoreCacheException(boolean on) {
    }

    public void setIgnoreKillProcess(boolean on) {
    }

    public void setEnableSimulateGps(boolean on) {
    }
}

/*
 * Stand-in for the Baidu location SDK: one location result, filled by the stand-in LocationClient
 * from Android's last known location. Error codes: 61 from the gps provider, 161 from any other
 * provider, 62 when there is no location (or no location permission); with no location, latitude
 * and longitude are Double.MIN_VALUE.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {
    String time;
    int locType = 62;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    double altitude;
    float speed;
    float radius;
    int satelliteNumber;
    float direction;
    String addrStr;
    String city;
    String locationDescribe;
    int operators;
    List<Poi> poiList;

    /** POI list; null when there is none. */
    public List<Poi> getPoiList() {
        return poiList;
    }

    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    /** Latitude. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitude. */
    public double getLongitude() {
        return longitude;
    }

    /** Altitude in m. */
    public double getAltitude() {
        return altitude;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    /** Accuracy radius in m. */
    public float getRadius() {
        return radius;
    }

    /** Result code (61, 161 or 62). */
    public int getLocType() {
        return locType;
    }

    /** Satellite count (from the fix's extras when present). */
    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** Bearing in degrees. */
    public float getDirection() {
        return direction;
    }

    /** Full address, or null. */
    public String getAddrStr() {
        return addrStr;
    }

    /** City, or null. */
    public String getCity() {
        return city;
    }

    /** Place description, or null. */
    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** Carrier; always 0 (unknown). */
    public int getOperators() {
        return operators;
    }
}

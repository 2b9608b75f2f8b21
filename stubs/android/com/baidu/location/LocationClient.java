/*
 * Stand-in for the Baidu location SDK: a plain device location client. start() takes Android's
 * last known location (the newest one over all LocationManager providers, when the app holds
 * ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION), fills a BDLocation from it (address parts from
 * android.location.Geocoder when present) and hands it to each registered listener, at once and
 * on the calling thread. Coordinates stay as Android gives them (WGS84); there is no conversion to
 * the option's coordinate type.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        BDLocation result = new BDLocation();
        Location location = lastKnownLocation();
        if (location != null) {
            result.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
            result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            result.altitude = location.getAltitude();
            result.speed = location.getSpeed() * 3.6f;
            result.radius = location.getAccuracy();
            result.direction = location.getBearing();
            if (location.getExtras() != null) {
                result.satelliteNumber = location.getExtras().getInt("satellites");
            }
            fillAddress(result);
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }

    private Location lastKnownLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private void fillAddress(BDLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            result.addrStr = address.getAddressLine(0);
            result.city = address.getLocality();
            result.locationDescribe = address.getFeatureName();
        } catch (Exception e) {
            Log.w("LocationClient", "geocoder failed", e);
        }
    }
}

/*
 * Supplies a device identifier that stays the same across launches, and reads string values from
 * the app's manifest metadata. The identifier is cached through SharedPrefsHelper, so
 * SharedPrefsHelper.init must have run before getDeviceId is called.
 */
package com.belnotix.loan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Resolves the id in this order. A stored id wins. Next comes the telephony id, unless it is
     * empty or contains ten zeros in a row. Then ANDROID_ID, unless it is empty or the one
     * excluded value. Last is a random UUID with its dashes removed, which leaves 32 hex
     * characters. Whichever value is chosen is stored, so later calls return it unchanged.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SharedPrefsHelper.getInstance().getDeviceId();
        if(TextUtils.isEmpty(deviceId)) {
            TelephonyManager tm = null;
            try {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
                if (!TextUtils.isEmpty(deviceId) && !deviceId.contains("0000000000")) {
                    SharedPrefsHelper.getInstance().setDeviceId(deviceId);
                    return deviceId;
                }
            } catch (Exception e) {
                // Any exception here, including a null TelephonyManager, is only printed, and the
                // lookup falls through to ANDROID_ID.
                e.printStackTrace();
            }

            //获得设备的唯一标识
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            //排除 9774d56d682e549c 这个值
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                SharedPrefsHelper.getInstance().setDeviceId(androidId);
                deviceId = androidId;
            } else {
                // 随机一个设备号，并持久化，下次来取的时候，还是这个设备号
                deviceId = UUID.randomUUID().toString().replace("-", "");
                SharedPrefsHelper.getInstance().setDeviceId(deviceId);
            }
        }

        return deviceId;

    }

    /**
     * Returns null when the context is null, the package is not found, the app has no metadata, or
     * the key is absent or not stored as a string.
     */
    public static String getMetaData(final Context context, final String key) {
        String value = null;
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        value = applicationInfo.metaData.getString(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}

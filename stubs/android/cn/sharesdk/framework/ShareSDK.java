/*
 * Stand-in for the ShareSDK social-sharing SDK: no platform is reached. share() records the last
 * share (read it with getLastShare) and logs it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    private static Share lastShare;

    /** One share: the platform name, the text and the url. */
    public static class Share {
        public final String platform;
        public final String text;
        public final String url;

        Share(String platform, String text, String url) {
            this.platform = platform;
            this.text = text;
            this.url = url;
        }
    }

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK");
    }

    public static void share(Context context, String platformName, String text, String url) {
        lastShare = new Share(platformName, text, url);
        Log.d("ShareSDK", "share to " + platformName + ": " + text + " " + url);
    }

    /** The last share, or null before any. */
    public static Share getLastShare() {
        return lastShare;
    }
}

/*
 * Stand-in for the Taobao hotfix SDK: the setup builder is accepted and kept, and initialize()
 * loads nothing, as there is no patch server; the status callback is never called.
 */
package com.taobao.hotfix;

import android.content.Context;
import android.util.Log;

public class HotFixManager {
    private static final HotFixManager INSTANCE = new HotFixManager();

    private String appVersion;
    private String appId;

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public HotFixManager setContext(Context context) {
        return this;
    }

    public HotFixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public HotFixManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public HotFixManager setSupportHotpatch(boolean support) {
        return this;
    }

    public HotFixManager setEnableDebug(boolean debug) {
        return this;
    }

    public HotFixManager setPatchLoadStatusStub(PatchLoadStatusListener stub) {
        return this;
    }

    public void initialize() {
        Log.d("HotFixManager", "no patch for " + appId + " " + appVersion);
    }
}

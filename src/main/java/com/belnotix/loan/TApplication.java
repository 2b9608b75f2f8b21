/*
 * Application subclass that sets up the app's SDKs and shared helpers once per process in
 * onCreate, in a fixed order: hot patching, ShareSDK, Umeng scenario, the request queue, storage
 * paths, preferences, Getui push and TalkingData. It publishes itself through the static instance
 * field partway through that sequence, so code reached from the later steps can use getInstance().
 */
package com.belnotix.loan;

import android.app.Application;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.belnotix.loan.net.RequestQueueHolder;
import com.belnotix.loan.statistics.StoragePaths;
import com.belnotix.loan.util.AppUtils;
import com.belnotix.loan.util.DeviceUtil;
import com.belnotix.loan.util.SharedPrefsHelper;
import com.belnotix.loan.getui.QuickLoanIntentService;
import com.belnotix.loan.getui.QuickLoanPushSerivce;
import com.igexin.sdk.PushManager;
import com.taobao.hotfix.HotFixManager;
import com.taobao.hotfix.PatchLoadStatusListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class TApplication extends Application {
    public static TApplication instance;
    private StoragePaths storagePaths;
    private String appId = "YOUR_HOTFIX_APP_ID";
    private final String appKey = "YOUR_TALKINGDATA_APP_ID";

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static TApplication getInstance() {
        return instance;
    }

    private void initHotfix() {
        HotFixManager.getInstance()
                .setContext(this)
                .setAppVersion(AppUtils.getAppVersion(this))
                .setAppId(appId)
                .setSupportHotpatch(true)
                .setEnableDebug(true)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onload(int mode, int status, String info, int handlePatchVersion) {
                        // Only status codes 1, 12 and 13 are logged; any other status passes
                        // without output.
                        if (status == 1) {
                            Log.d("成功加载补丁", info);
                        } else if (status == 12) {
                            Log.d("补丁生效,需要重启", info);
                        } else if (status == 13) {
                            Log.d("内部类加载异常", info);
                        }
                    }
                })
                .initialize();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Hot patching is initialised first, directly after super.onCreate(), ahead of every other
        // setup call here.
        initHotfix();

        ShareSDK.initSDK(this);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Assigned only after hotfix and ShareSDK setup, so anything those two steps call that
        // uses getInstance() still gets null.
        instance = this;

        RequestQueueHolder.initRequestQueue(instance);

        storagePaths = new StoragePaths(this);

        SharedPrefsHelper.init(this);

        //设置getui相关
        PushManager.getInstance().initialize(getApplicationContext(), QuickLoanPushSerivce.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), QuickLoanIntentService.class);

        TCAgent.LOG_ON = true;
        // The channel value is read from the manifest meta-data entry named UMENG_CHANNEL.
        TCAgent.init(this, appKey, DeviceUtil.getMetaData(getApplicationContext(), "UMENG_CHANNEL"));
        TCAgent.setReportUncaughtExceptions(true);
    }

}

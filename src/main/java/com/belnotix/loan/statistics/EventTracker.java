package com.belnotix.loan.statistics;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 数据收集
 */
public class EventTracker {

    /**
     * The event id goes to both recorders. eventLabel is passed only to TCAgent.
     */
    public static void trackEvent(Context context, String eventId, String eventLabel) {
        MobclickAgent.onEvent(context, eventId);
        TCAgent.onEvent(context, eventId, eventLabel);
    }

    public static final String[] events = new String[]{"sssss","sssssss"};
}

package com.belnotix.loan.statistics;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * 数据收集
 */
public class EventTracker {

    /**
     * The event id goes to both recorders. paramString2 is passed only to TCAgent.
     */
    public static void trackEvent(Context paramContext, String paramString1, String paramString2) {
        com.e.b.b_2.a(paramContext, paramString1);
        TCAgent.onEvent(paramContext, paramString1, paramString2);
    }

    public static final String[] events = new String[]{"sssss","sssssss"};
}

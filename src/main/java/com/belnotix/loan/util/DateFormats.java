/*
 * Holds a set of shared SimpleDateFormat patterns and two helpers that turn a millisecond
 * timestamp into a date string using the device's default locale and time zone.
 */
package com.belnotix.loan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat hourMinuteSecondChineseFormat = new SimpleDateFormat("HH时mm分ss秒");
    private static SimpleDateFormat dayHourMinuteChineseFormat = new SimpleDateFormat("dd天HH时mm分");
    private static SimpleDateFormat monthDayWeekMeridiemFormat = new SimpleDateFormat("MM月dd日(E) HH:mm a");
    private static SimpleDateFormat dateHourMinuteCommaFormat = new SimpleDateFormat("yyyy-MM-dd,HH:mm");
    private static SimpleDateFormat monthDayHourMinuteCommaFormat = new SimpleDateFormat("MM-dd,HH:mm");
    private static SimpleDateFormat monthDayHourMinuteWeekChineseFormat = new SimpleDateFormat("MM月dd日 HH:mm E");
    private static SimpleDateFormat monthDayHourMinuteMeridiemFormat = new SimpleDateFormat("MM-dd, HH:mm a");
    /**
     * Public, unlike the other formats, so code outside this class can use it directly. For
     * example, month 03, day 05, hour 14 renders as 03月05日14时.
     */
    public static SimpleDateFormat monthDayHourChineseFormat = new SimpleDateFormat("MM月dd日HH时");

    /**
     * The only pattern pinned to Locale.CHINA, so its weekday and AM/PM markers do not depend on
     * the device locale.
     */
    private static SimpleDateFormat fullChineseLocaleFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm a (E)", Locale.CHINA);
    private static SimpleDateFormat monthDayHourMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Builds a new formatter on every call instead of using the static dateFormat. For example, 0
     * gives 1970-01-01 when the default zone is UTC.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * Builds a new formatter in the same way, adding year, month and day markers. For example, 0
     * gives 1970年01月01日 in UTC.
     */
    public static String formatChineseDate(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

}

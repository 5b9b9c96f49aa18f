package com.jy.makef.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 * 后台的日期时间格式为 "yyyy-MM-dd HH:mm:ss"（本地时间），例如 "2026-12-17 10:20:30"；
 * 带 "T" 的 "yyyy-MM-ddTHH:mm:ss[.SSS...]" 也能识别，按本地时间处理。
 * 只有日期时为 "yyyy-MM-dd"（生日、按天计数的 key）。
 */
public class TimeUtil {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    /**
     * Brings a backend time to "yyyy-MM-dd HH:mm:ss": "T" becomes a space and anything after the
     * seconds (fraction, zone) is dropped. A date-only value stays "yyyy-MM-dd"; null or empty
     * gives "".
     */
    public static String formatSQLDate(String sqlDate) {
        if (TextUtils.isEmpty(sqlDate)) {
            return "";
        }
        String date = sqlDate.replace("T", " ");
        return date.length() > DATE_TIME.length() ? date.substring(0, DATE_TIME.length()) : date;
    }

    /**
     * Milliseconds of a formatSQLDate result ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"); 0 when it
     * cannot be parsed, so such a time is always in the past.
     */
    public static long getTimeLong1(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            String pattern = time.length() > DATE.length() ? DATE_TIME : DATE;
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Date part "yyyy-MM-dd" of a backend time.
     */
    public static String SQLDate(String sqlDate) {
        String date = formatSQLDate(sqlDate);
        return date.length() > DATE.length() ? date.substring(0, DATE.length()) : date;
    }

    /**
     * Time part "HH:mm" of a backend time; "" when it has no time.
     */
    public static String SQLTime(String sqlDate) {
        String date = formatSQLDate(sqlDate);
        return date.length() >= DATE.length() + 6 ? date.substring(DATE.length() + 1, DATE.length() + 6) : "";
    }

    /**
     * 显示用："yyyy-MM-dd"
     */
    public static String getDate5(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /**
     * 提交用："yyyy-MM-dd HH:mm:ss"
     */
    public static String getDate6(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getNowDay(Context context) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }
}

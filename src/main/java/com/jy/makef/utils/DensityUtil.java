package com.jy.makef.utils;

import android.content.Context;

/**
 * dp 与 px 换算、屏幕尺寸
 */
public class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * In px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

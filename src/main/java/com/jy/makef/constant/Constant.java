package com.jy.makef.constant;

/**
 * App-wide constants: platform app and merchant ids, fixed key strings named for an id, a type,
 * data and a boolean, a permission-request prompt, and TIM settings.
 */
public class Constant {
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SHANHUID = "YOUR_WX_MERCHANT_ID";
    public static final String ALI_APPID = "YOUR_ALI_APPID";

    public static final String KEY_ID = "key_id";
    public final static String KEY_TYPE = "key_type";
    public final static String KEY_DATA = "key_data";
    public final static String KEY_DATA2 = "key_data2";
    public final static String KEY_BOOLEAN = "key_boolean";



    public static final String TIPS ="请授予权限，否则影响部分使用功能";

    public static final int SDKAPPID = 0;
    public static final String TIMSecret = "YOUR_TIM_SECRET";
}

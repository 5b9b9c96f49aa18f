package com.jy.makef.utils;

/**
 * 正则工具
 */
public class RegexUtils {

    /**
     * 隐藏手机号中间四位：13812341234 -> 138****1234. Anything that is not 11 digits is
     * returned unchanged.
     */
    public static String phoneNoHide(String phone) {
        if (phone == null) {
            return "";
        }
        return phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }
}

/*
 * Translates profile labels to numeric codes and back: the get...Int methods match exact Chinese
 * labels, with 0 for "未填写", and the get...Str methods map codes to the same labels. The directions
 * are not exact inverses: an unknown label becomes 0, which maps back to "未填写" rather than the
 * original text, while an unknown code becomes an empty string.
 */
package com.jy.makef.utils;

public class InfroConversionUtils {

    //0、未填写 1、已婚 2、未婚 3、离异 4、丧偶
    public static final int getMarryInt(String label) {
        // A null label throws NullPointerException, since a switch on a String calls hashCode;
        // unmatched labels, including "未填写" itself, return 0.
        switch (label) {
            case "已婚":
                return 1;
            case "未婚":
                return 2;
            case "离异":
                return 3;
            case "丧偶":
                return 4;
            default:
                return 0;
        }
    }

    //0、未填写 1、有 2、无
    public static final int getOwnChildInt(String label) {
        switch (label) {
            case "有":
                return 1;
            case "无":
                return 2;
            default:
                return 0;
        }
    }

    //0、未填写 1、想 2、不想
    public static final int getChildInt(String label) {
        switch (label) {
            case "想":
                return 1;
            case "不想":
                return 2;
            default:
                return 0;
        }
    }

    //0、未填写 1、是 2、否
    public static final int getCarHouseInt(String label) {
        switch (label) {
            case "是":
                return 1;
            case "否":
                return 2;
            default:
                return 0;
        }
    }

    //0、未填写  1、男 2、女
    public static final int getSexInt(String label) {
        // Example: "男" gives 1 and getSexStr(1) gives "男" again, while "male" gives 0, which
        // getSexStr turns into "未填写".
        switch (label) {
            case "男":
                return 1;
            case "女":
                return 2;
            default:
                return 0;
        }
    }



    public static final String getMarryStr(int code) {
        // Code 0 and unknown codes differ: 0 gives "未填写", while e.g. 5 or -1 give "".
        switch (code) {
            case 1 :
                return "已婚";
            case 2:
                return "未婚";
            case 3:
                return "离异";
            case 4:
                return "丧偶";
            case 0:
                return "未填写";
            default:
                return "";
        }
    }

    public static final String getOwnChildStr(int code) {
        switch (code) {
            case 1:
                return "有";
            case 2:
                return "无";
            case 0:
                return "未填写";
            default:
                return "";
        }
    }

    public static final String getChildStr(int code) {
        switch (code) {
            case 1:
                return "想";
            case 2:
                return "不想";
            case 0:
                return "未填写";
            default:
                return "";
        }
    }

    public static final String getCarHouseStr(int code) {
        switch (code) {
            case 1:
                return "是";
            case 2:
                return "否";
            case 0:
                return "未填写";
            default:
                return "";
        }
    }

    public static final String getSexStr(int code) {
        switch (code) {
            case 1:
                return "男";
            case 2:
                return "女";
            case 0:
                return "未填写";
            default:
                return "";
        }
    }
}

/*
 * Holds one withdrawal application and maps its codes to display text through three static
 * helpers.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class MoneyDetailBean
{
    public String   aliAccount;
    public String   aliRealName;
    public double   applyMoney;
    /**
     * 0:未审核, 1:审核通过, 2:审核不通过
     */
    public int  auditState;
    public String   auditTime;
    public String   auditUser;
    public String   createTime;
    public String   id;
    public String   reason;
    /**
     *1:支付宝  2:微信
     */
    public int  type;
    public String   userId;

    /**
     * Returns null for any auditState other than 0, 1 or 2.
     */
    public static String dealStatus(int auditState) {
        String s = null;
        switch (auditState) {
            case 0:
                s = "未审核";
                break;

            case 1:
                s = "审核通过";
                break;

            case 2:
                s = "审核不通过";
                break;
        }
        return s;
    }
    /**
     * Returns "" for unknown states; for state 2 it returns reason unchanged, which may itself be
     * null.
     */
    public static String dealStatus2(int auditState,String reason) {
        String s = "";
        switch (auditState) {
            case 0:
                s = "审核中，48小时内处理，请耐心等待";
                break;

            case 1:
                s = "奖励已存入余额";
                break;

            case 2:
                s = reason;
                break;
        }
        return s;
    }

    /**
     * Only 1 and 2 have their own labels; 0, 3 or any other type falls to the default label.
     */
    public static String dealType(int type) {
        String s = null;
        switch (type) {
            case 1:
                s = "支付宝提现";
                break;

            case 2:
                s = "微信提现";
                break;

            default:
                s = "推荐提现";
                break;
        }
        return s;
    }
}

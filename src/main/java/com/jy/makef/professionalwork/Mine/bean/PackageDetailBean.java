/*
 * Holds one balance change record and turns its type into a title and a sign for display, as
 * UseDetailAdapter does.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class PackageDetailBean {

    public double chargeMoney;
    public int chargeState;
    public String chargeTime;
    public String id;
    /**
     * 1充值 2送出礼物 3回收礼物 4活动报名费 5邀请好友奖励 6付费动态 7微信收益提现 8查看微信付费
     */
    public int      type;
    public String userId;

    /**
     * Returns "" for any type outside 1 to 8.
     */
    public static final String dealType(int type) {
        String s = "";
        switch (type) {
            case 1:
                s = "充值";
                break;
            case 2:
                s = "送出礼物";
                break;
            case 3:
                s = "回收礼物";
                break;
            case 4:
                s = "活动报名费";
                break;
            case 5:
                s = "邀请好友奖励提现";
                break;
            case 6:
                s = "付费动态";
                break;
            case 7:
                s = "微信收益提现";
                break;
            case 8:
                s = "查看微信付费";
                break;

        }
        return s;
    }

    /**
     * Starts at "+", so types 1, 3 and any unlisted value, e.g. 0 or 9, all give "+"; only 2 and 4
     * to 8 give "-".
     */
    public static final String add(int type) {
        String s = "+";
        switch (type) {
            case 1:
            case 3:
                s = "+";
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                s = "-";
                break;

        }
        return s;
    }
}

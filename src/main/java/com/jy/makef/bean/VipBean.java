package com.jy.makef.bean;

import java.io.Serializable;

/**
 * Serializable VIP status for a user: the membership period as date strings, int state codes for
 * VIP and VVIP, and separate reward and virtual balances.
 */
public class VipBean implements Serializable{
    public String id;
    public String userId;
    public String vipId;
    public String vipStartDate; // vip开始时间
    public String vipEndDate; // 表示vip结束时间
    public int vipState; // vip状态
    public double rewardBalance; // 表示奖励余额
    public int vvipState; // vvip状态
    public double virtualBalance; // 表示是vvip奖励余额
}

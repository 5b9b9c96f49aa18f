/*
 * Holds four balances as doubles: prizeMoney, rewardBalance, virtualBalance and wxMoney.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class PriceBean {
    public double   prizeMoney;
    public double   rewardBalance;
    public double   virtualBalance;
    public double   wxMoney;
}

/*
 * Serializable VIP plan with level, name, image, rights text, a discount, and monthly, quarterly
 * and yearly prices.
 */
package com.jy.makef.professionalwork.Mine.bean;

import java.io.Serializable;

public class MineVipBean implements Serializable {

    public double discount;
    public String id;
    public double monthPrice;
    public double quarterPrice;
    public String vipImg;
    public int vipLevel;
    public String vipName;
    public String vipRights;

    public double yearPrice;
}

/*
 * Holds an invite record's addTime, createTime, id, invitedUserId, nickname, headImg, price and a
 * double userId.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class InviteBean
{
    public String addTime;
    public String createTime;
    public String headImg;
    public String id;
    public String invitedUserId;
    public String   nickname;
    public double price;
    public double userId;
}

/*
 * Holds one entry of the paged list that getHiList requests, ten per page.
 */
package com.jy.makef.professionalwork.Message.bean;

public class HiBean {
    public String id;
    public String disTime;
    public String createTime;
    public String headImg;
    public String nickname;
    public String distance;
    public String userID;
    public String content;
}

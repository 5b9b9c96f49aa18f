/*
 * Holds search filters that PurposeModel sends as the searchBean field; fields left unchanged keep
 * the defaults set here.
 */
package com.jy.makef.professionalwork.Purpose.bean;

public class SearchBean {
    public String nickname; // 条件昵称
    public int ageMax = 100; // 年龄范围
    public int ageMin = 0;
    public int onlineState = 1; // 在线状态
    public int realHeadImg = 1; // 真头像
    public String objFeature; // 交友标签
    public String meetFeature; // 相遇地点
    public int sex = 3; // 性别
    public int vipState = 1;
}

/*
 * Serializable holder for an activity record with its dates, place, images, member counts and
 * audit state. A static helper maps auditState to a display label.
 */
package com.jy.makef.professionalwork.Mine.bean;

import java.io.Serializable;
import java.util.List;

public class ActionBean implements Serializable
{
    public String activeAdress;
    public String activeContent;
    public String activeEtime;
    public String activeImg;
    public String activeName;
    public String activeStime;
    public int auditState;
    public String city;
    public String district;
    public boolean hasJoin;
    public String id;
    public List<String> imgList;
    public int joinNum;
    public int members;
    public String province;
    public String reason;
    public String userId;
    public int vvipSate;

    /**
     * Returns the label for auditState 0, 1 or 2, and an empty string for any other value, e.g. 3
     * or -1.
     */
    public static String getStatusStr(int auditState){
        String st = "";
        switch (auditState){
            case 0:
                st = "未审核";
                break;
            case 1:
                st = "审核通过";
                break;
            case 2:
                st = "审核不通过";
                break;
        }
        return st;
    }
}

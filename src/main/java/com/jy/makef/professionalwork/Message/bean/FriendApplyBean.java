/*
 * Holds one friend-application record as public fields; MessageModel requests pages of these, and
 * unset fields stay null or zero.
 */
package com.jy.makef.professionalwork.Message.bean;

public class FriendApplyBean {
    public String id;
    public String userId;
    public String friendId;
    public String applyNote;
    public int vipLevel;
    public int applyState;
    public String headImg;
    public String applyTime;
    public String nickName;
    public int age;
    public int sex;
}

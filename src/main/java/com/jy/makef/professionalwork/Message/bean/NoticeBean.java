/*
 * Element type of the paged lists that MessageModel.getNotice requests from either getZanNotice or
 * getPingNotice, so one class serves both endpoints.
 */
package com.jy.makef.professionalwork.Message.bean;

public class NoticeBean {
    public String id;
    public String content;
    public String headImg;
    public String nickname;
    public String createTime;
    public String pid;
    public String likeTime;//点赞
    public String rnmId;
    public int likeType;//点赞
    public String rnId;
    public String messageContent;
    public String releaseContent;
    public String myHeadImg;
    public String myNickname;
    public String userId;
    public int messageType;



    public String myUserId;


}

/*
 * Serializable feed entry that bundles one post (releaseNews) with its poster's profile, VIP
 * status, images and topics. It also carries like and message counts, the liked state, whether it
 * was viewed, and a distance.
 */
package com.jy.makef.bean;

import com.jy.makef.professionalwork.Mine.bean.ActiveBean;
import com.jy.makef.professionalwork.Near.bean.TopicBean;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable{
    public int likeCounts;
    public int messageCounts; // 消息数
    public List<String> likeImgs;
    public boolean likeState;
    public boolean hasLook; // 是否已查看过
    public double distance;
    public VipBean userVip; // vip状态

    public UserInfro userInfo;
    public ActiveBean releaseNews;
    public List<Image> releaseNewsImgList;
    public List<TopicBean> topicInfoList;
}

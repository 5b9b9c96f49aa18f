package com.jy.makef.professionalwork.Mine.bean;

import com.jy.makef.bean.UserInfro;
import com.jy.makef.bean.VipBean;

import java.util.List;

/**
 * Aggregate payload for another user's page. Any list or object absent from the JSON stays null,
 * so readers must null-check each field.
 */
public class SeePersonBean {
    /**
     * "meetingList":[], //用户被邀请情况列表
     * "socialList":[], //用户面交情况列表
     * "userInfo":{...}, //用户信息
     * "userVip":{...}, //vip信息
     * "visitHistory":{...} //访问历史信息
     */

    public List<FeatureBean> meetingList;
    public List<FeatureBean> socialList;
    public UserInfro userInfo;
    public VipBean userVip;
    public SeeHistroyBean visitHistory;
}

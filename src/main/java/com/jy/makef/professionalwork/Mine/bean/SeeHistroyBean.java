package com.jy.makef.professionalwork.Mine.bean;

/**
 * One visit record, built from JSON; a missing visitCounts stays 0.
 */
public class SeeHistroyBean {

    /**
     * "id"
     * "userId" //被查看用户
     * "visitCounts" //查看次数
     * "visitTime" //查看时间
     * "visitUserId"
     */

    public String id;
    public String userId;
    public int visitCounts;
    public String visitTime;
    public String visitUserId;
}

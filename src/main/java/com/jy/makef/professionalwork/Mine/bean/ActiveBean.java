/*
 * Serializable record of ids, content, address, videoPath, lookMoney and int state flags, with no
 * behavior of its own.
 */
package com.jy.makef.professionalwork.Mine.bean;

import java.io.Serializable;

public class ActiveBean implements Serializable
{
    public String   activeId;
    public String   address;
    public String   content;
    public String   id;
    public int  isdel;
    public double   lookMoney;
    public String   releaseTime;
    public int  state;
    public String   topicId;
    public int type;
    public String   userId;
    public String videoPath;

}

/*
 * Holds int notification and switch settings, such as callNotice, noDisturb, shockSwitch and
 * voiceSwitch, one field per setting.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class RemmendBean
{
    public int callNotice;
    public int commentNotice;
    public int dialogNotice;
    public int friendApply;
    public int likeNotice;
    public int noDisturb;
    public int releaseNotice;
    public int releaseUpdate;
    public int shockSwitch;
    public int strangerNotice;
    public int voiceSwitch;
}

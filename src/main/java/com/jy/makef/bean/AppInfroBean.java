package com.jy.makef.bean;

/**
 * A plain holder that, unlike most beans in this package, is not Serializable.
 */
public class AppInfroBean {
    public int id;
    public String copyright;
    public String welcomenote;
    public String kfChatId;
    public String kfTell;
    public String imAccount;
    public String logoimg;
    public String cartoon;
}

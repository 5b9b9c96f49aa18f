/*
 * Serializable record of one push message with an integer read flag, paged by getPushList.
 */
package com.jy.makef.professionalwork.Message.bean;

import java.io.Serializable;

public class SysPushBean  implements Serializable {
    public int id;
    public String title;
    public int readFlag;
    public  String createtime;
    public String vcontent;
}

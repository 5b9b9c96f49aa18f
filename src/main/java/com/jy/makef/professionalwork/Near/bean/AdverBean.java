/*
 * Plain holder for one advertisement's id, name, image and link, plus a fixed id constant.
 */
package com.jy.makef.professionalwork.Near.bean;

/**
 * 广告
 */

public class AdverBean {
    public static final String ID_RANK = "-2";

    public String id ;
    public int url ;
    public String advertName ;
    public String advertImg ;
    public String advertUrl ;

}

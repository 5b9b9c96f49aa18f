/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class RecommendBean {
}

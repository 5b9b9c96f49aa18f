/*
 * Wraps the single count that getReadMessageNum reports with code 22.
 */
package com.jy.makef.professionalwork.Message.bean;

public class UnReadMessageBean {
    public int num;
}

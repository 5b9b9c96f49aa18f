/*
 * Pairs an int help type with its typeName string.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class HelpType {
    public int      type;
    public String   typeName;
}

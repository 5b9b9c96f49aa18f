/*
 * Holds the certifyId and certifyUrl strings, with no behavior.
 */
package com.jy.makef.professionalwork.Mine.bean;

public class ALiVerBean
{
    public String   certifyId;
    public String   certifyUrl;
}

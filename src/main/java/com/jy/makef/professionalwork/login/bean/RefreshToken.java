/*
 * Plain holder for a single public access_token string.
 */
package com.jy.makef.professionalwork.login.bean;

public class RefreshToken {
    public String access_token;


}

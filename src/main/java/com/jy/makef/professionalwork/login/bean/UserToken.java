/*
 * Login reply read by Gson: user id, username, and access and refresh tokens, each marked @Expose.
 */
package com.jy.makef.professionalwork.login.bean;

import com.google.gson.annotations.Expose;

public class UserToken {
    @Expose
    public String id;//用户id
    @Expose
    public String username;//用户名
    @Expose
    public String access_token;
    @Expose
    public String refresh_token;

}

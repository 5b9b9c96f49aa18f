/*
 * Builds the server base address, taking the makef.baseUrl system property first and a built-in
 * default otherwise.
 */
package com.jy.makef.base.net;

public class Apis {

    public String base_url;

    /***
     * 获取baseurl
     *
     * @return
     */
    public String getBaseUrl() {
        base_url = System.getProperty("makef.baseUrl", "http://203.0.113.1:8081/beautychat/");
        return base_url;
    }

}

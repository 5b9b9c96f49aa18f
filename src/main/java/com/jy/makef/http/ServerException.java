/*
 * Failure that carries the server's numeric code and optional data; HttpListener.onError passes
 * both to onNextError.
 */
package com.jy.makef.http;

/**
 * Description : 服务器返回失败时的实体类
 */

public class ServerException extends Exception {
    public int code;

    public ServerException(String msg, int code) {
        super(msg);
        this.code = code;

    }
    public ServerException(String msg,String data,int code){
        super(msg);
        this.code=code;
        this.data=data;

    }
    public String data;
}

/*
 * Generic response wrapper that pairs a status code and a message with a typed data payload.
 */
package com.jy.makef.bean;

public class BaseData<T> {
    public int code;
    public T data;
    public String msg;
}

/*
 * Event message carrying an integer code and a typed data payload.
 */
package com.jy.makef.bean;

public class EventBean<T>  {
    public int code;
    public T data;
}

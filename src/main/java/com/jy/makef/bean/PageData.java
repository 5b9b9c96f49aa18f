/*
 * One page of results, with paging counters and a typed data payload.
 */
package com.jy.makef.bean;

public class PageData<T> {
    public int pageCount;
    public int total;
    public int pageSize;
    public int pageCurrentCount;
    public int pageIndex;
    public T data;
}

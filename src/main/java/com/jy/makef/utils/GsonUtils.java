/*
 * Wraps Gson behind a lazily created singleton, with one static Gson reused by the string, class
 * and type conversions. The ToBean and ToList helpers convert arbitrary objects by serialising
 * them to JSON and parsing the result into the target type, swallowing exceptions and returning
 * null or an empty list.
 */
package com.jy.makef.utils;

import com.google.gson.Gson;
import com.jy.makef.bean.PageData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    private static GsonUtils gsonUtils;

    public static GsonUtils getInstants(){
        if (gsonUtils == null){
            synchronized (GsonUtils.class){
                if (gsonUtils == null){
                    gsonUtils = new GsonUtils();
                }
            }
        }
        return gsonUtils;
    }

    /**
     * Shared by all instances and created on first use, while getGson itself returns a new Gson on
     * every call.
     */
    private static Gson gson;
    public Gson getGson() {
        return new Gson();
    }

    public String GsonString(Object o) {
        if (gson == null) {
            gson = getGson();
        }
        return gson.toJson(o);
    }

    public <T> T GsonCls(String gsonStr, Class<T> cls) {
        if (gson == null) {
            gson = getGson();
        }
        return gson.fromJson(gsonStr, cls);
    }

    public <T> List<T> GsonArray(String content, Type type) {
        if (gson == null) {
            gson = getGson();
        }
        return gson.fromJson(content, type);
    }


    /**
     * Round-trips o through JSON, e.g. a Map whose keys match the fields of cls becomes a cls
     * instance; any exception gives null.
     */
    public  <T> T GsonToBean(Object o, Class<T> cls){
        T t = null;
        try {
            if (gsonUtils == null){
                gsonUtils = new GsonUtils();
            }
            String result = gsonUtils.GsonString(o);
            t = gsonUtils.GsonCls(result,cls);
        } catch (Exception e) {
            // conversion failed, return null
        }
        return t;
    }

    public <T> List<T> GsonObjectToList(Object o, Type type){
        if (gsonUtils == null){
            gsonUtils = new GsonUtils();
        }
        List<T> ts = new ArrayList<>();
        try {
            // Reads o as a PageData and converts only its data field to a list; if this fails,
            // including when the PageData is null, the catch leaves the empty list.
            PageData data = GsonToBean(o, PageData.class);
            String s = gsonUtils.GsonString(data.data);
            ts = gsonUtils.GsonArray(s,type);
        } catch (Exception e) {
            // conversion failed, return empty list
        }
        return ts;
    }

    public <T> List<T> GsonObjectToList2(Object o, Type type){
        if (gsonUtils == null){
            gsonUtils = new GsonUtils();
        }
        List<T> ts = new ArrayList<>();
        try {
            // Same as GsonObjectToList, but o itself is treated as the array.
            String s = gsonUtils.GsonString(o);
            ts = gsonUtils.GsonArray(s,type);
        } catch (Exception e) {
            // conversion failed, return empty list
        }
        return ts;
    }

}

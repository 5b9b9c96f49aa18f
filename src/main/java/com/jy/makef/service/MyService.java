/*
 * Sends a position update from a background worker: onHandleIntent builds a JSON request body,
 * passes the BaseService.updatePosition observable to XHttp.requestNo2 with this service as
 * context, and logs whatever the success callback receives.
 */
package com.jy.makef.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jy.makef.bean.BaseData;
import com.jy.makef.http.HttpListener;
import com.jy.makef.http.XHttp;
import com.jy.makef.http.XService;
import com.jy.makef.net.BaseService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class MyService extends IntentService {

    public MyService(String name) {
        super(name);
    }

    /**
     * No-argument constructor, needed because Android creates services reflectively; it fixes the
     * worker thread name.
     */
    public MyService() {
        super("myservice");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The body comes from a new, empty JSONObject, and nothing is read from the intent.
        Observable<BaseData<Object>> observable = XService.getInstance().getService(BaseService.class).updatePosition(getRequestBody(new JSONObject()));
        XHttp.getInstance().requestNo2(observable, this, new HttpListener() {
            @Override
            public void onNextSuccess(Object data) {
                Log.d("ss", data.toString());
            }
        });
    }


    /**
     * Serialises the fastjson object with toJSONString and marks it as UTF-8 JSON, so an empty
     * object becomes the body {}.
     */
    protected RequestBody getRequestBody(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
    }
}

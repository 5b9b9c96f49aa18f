/*
 * Keeps one Tencent location manager in a static field and starts or stops periodic location
 * updates through it. init(context) must run before startLocation, because the manager stays null
 * until then. getInstance hands out a lazily created singleton whose methods all use that shared
 * manager.
 */
package com.jy.makef.utils;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationUtils {

    private static TencentLocationManager manager;
    public static final void init(Context context){

        // Double-checked locking creates the manager only once, even if several threads call init
        // at the same time. Later calls with another context keep the first manager.
        if (manager == null) {
            synchronized (LocationUtils.class) {
                if (manager == null) {
                    manager =TencentLocationManager.getInstance(context);
                }
            }
        }
    }
    private static LocationUtils instance;
    public static final LocationUtils getInstance(){
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Each call registers the listener with a new request: an update interval of 1800000, with
     * GPS, direction and indoor positioning all enabled.
     */
    public void startLocation(TencentLocationListener listener){
        TencentLocationRequest request = TencentLocationRequest.create();

        request.setInterval(1800000);//定位时间间隔
        request.setRequestLevel(3);
        request.setAllowGPS(true);//是否允许GPS
        request.setAllowDirection(true);//是否需要获取方向
        request.setIndoorLocationMode(true);//是否允许使用室内定位

        manager.requestLocationUpdates(request, listener);

    }

    /**
     * Stops the updates that startLocation began for the listener; the screen that started them
     * calls this when it is destroyed.
     */
    public void stopLocation(TencentLocationListener listener){
        if (listener != null)
            manager.removeUpdates(listener);
    }
}

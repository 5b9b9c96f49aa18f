/*
 * Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationManager (the
 * served SDK fails JVM verification and needs a device). requestLocationUpdates reports, on the main
 * thread, a location read from the system properties makef.location.lat, makef.location.lng,
 * makef.location.province, makef.location.city and makef.location.district (defaults: Tianhe
 * district, Guangzhou), first at once and then every request interval until removeUpdates.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Map<TencentLocationListener, Updates> updates = new HashMap<>();

    private TencentLocationManager() {
    }

    /**
     * The context is ignored here; the real manager uses it to reach the device's location
     * services.
     */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null)
            instance = new TencentLocationManager();
        return instance;
    }

    /** Starts reporting to the listener (replacing its earlier request); returns 0 (started). */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        Updates task = new Updates(listener, request.getInterval());
        synchronized (updates) {
            updates.put(listener, task);
        }
        task.handler.post(task);
        // Always 0 here, whereas the real SDK returns a non-zero error code when updates cannot
        // start, such as for a bad key.
        return 0;
    }

    /** Stops reporting to the listener. */
    public void removeUpdates(TencentLocationListener listener) {
        Updates task;
        synchronized (updates) {
            task = updates.remove(listener);
        }
        if (task != null)
            task.handler.removeCallbacks(task);
    }

    private class Updates implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final TencentLocationListener listener;
        final long interval;

        Updates(TencentLocationListener listener, long interval) {
            this.listener = listener;
            this.interval = interval;
        }

        @Override
        public void run() {
            synchronized (updates) {
                if (updates.get(listener) != this)
                    return;
            }
            // Only onLocationChanged is called, always with ERROR_OK; the real SDK also reports
            // provider status through onStatusUpdate and can pass error codes.
            listener.onLocationChanged(new Fix(), TencentLocation.ERROR_OK, "ok");
            if (interval > 0) {
                synchronized (updates) {
                    if (updates.get(listener) != this)
                        return;
                }
                handler.postDelayed(this, interval);
            } else {
                synchronized (updates) {
                    if (updates.get(listener) == this)
                        updates.remove(listener);
                }
            }
        }
    }

    private static class Fix implements TencentLocation {
        private final double latitude = Double.parseDouble(System.getProperty("makef.location.lat", "23.12908"));
        private final double longitude = Double.parseDouble(System.getProperty("makef.location.lng", "113.26436"));
        private final String province = System.getProperty("makef.location.province", "广东省");
        private final String city = System.getProperty("makef.location.city", "广州市");
        private final String district = System.getProperty("makef.location.district", "天河区");

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getProvince() {
            return province;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }

        @Override
        public String getAddress() {
            return province + city + district;
        }
    }
}

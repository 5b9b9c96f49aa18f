/*
 * Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationRequest:
 * the options of a location request; the stand-in manager uses the interval.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 10000;
    private int requestLevel;
    private boolean allowGPS = true;
    private boolean allowDirection;
    private boolean indoorLocationMode;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between two reports; 0 reports once. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * The level is kept but ignored here: every fix carries province, city and district, unlike
     * the real SDK, where the level decides which fields are filled.
     */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }

    long getInterval() {
        return interval;
    }
}

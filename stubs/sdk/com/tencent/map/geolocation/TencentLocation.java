/*
 * Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocation: one
 * location fix as reported by the TencentLocationManager stand-in.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getDistrict();

    String getAddress();
}

/*
 * Serializable location record for a user: longitude, latitude, address, city and a lastTime
 * string.
 */
package com.jy.makef.bean;

import java.io.Serializable;

public class PositionBean implements Serializable {
	public String id;
	public String userId;
	public double lng;
	public double lat;
	public String addr;
	public String city;
	public String lastTime;
}

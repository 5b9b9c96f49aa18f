package com.jy.makef.bean;

/**
 * Coordinates are doubles, and lastTime is kept as an unparsed string.
 */
public class PositionBean {
	public String id;
	public String userId;
	public double lng;
	public double lat;
	public String addr;
	public String city;
	public String lastTime;
}

// Stand-in for the old Baidu map SDK's LocationData: a position in degrees for the location layer.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float direction;
    public float speed;
    public float accuracy;
}

// Stand-in for the old Baidu location SDK's BDLocation: one position fix, in degrees.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Fixed at 0 here; the Baidu SDK reports the fix's heading.
     */
    public float getDerect() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }
}

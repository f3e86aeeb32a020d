// Stand-in for the old Baidu location SDK's LocationClientOption. The stand-in device has one
// position in one coordinate system, so the options are kept and change nothing.
package com.baidu.location;

public class LocationClientOption {
    /**
     * The GPS flag is ignored here, unlike the SDK, where it lets the location client use GPS.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }
}

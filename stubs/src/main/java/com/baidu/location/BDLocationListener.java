// Stand-in for the old Baidu location SDK's BDLocationListener: receives fixes on the UI thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}

// Stand-in for the old Baidu map SDK's MKAddrInfo: a geocoding answer (type 0) and its point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public int type;
    public GeoPoint geoPt;
}

// Stand-in for the old Baidu map SDK's MapController. The map is a renderer, so moving it only
// keeps the new centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    GeoPoint center;

    public void setCenter(GeoPoint point) {
        center = point;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    /**
     * Zoom calls are ignored here, unlike the SDK controller, which changes the map's zoom level.
     */
    public void setZoom(float zoom) {
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
    }
}

// Stand-in for the old Baidu map SDK's MyLocationOverlay: the layer holding the shown position.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
    }

    public void enableCompass() {
    }

    public void setMarker(Drawable marker) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }
}

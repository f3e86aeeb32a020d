// Stand-in for the old Baidu map SDK's MyLocationOverlay: the layer that shows the device's position
// (the map is a renderer: it draws nothing here).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(MapView mapView) {
    }

    public void enableCompass() {
    }

    public void setMarker(Drawable marker) {
    }

    public void setData(LocationData data) {
    }
}

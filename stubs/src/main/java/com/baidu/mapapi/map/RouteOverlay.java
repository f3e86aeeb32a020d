// Stand-in for the old Baidu map SDK's RouteOverlay: the layer holding one route, whose span is
// the box around the route's start and end.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
    private MKRoute route;

    /**
     * Both arguments are ignored here, unlike the SDK, which draws the route on the given map.
     */
    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    public int getLatSpanE6() {
        return Math.abs(route.getStart().getLatitudeE6() - route.getEnd().getLatitudeE6());
    }

    public int getLonSpanE6() {
        return Math.abs(route.getStart().getLongitudeE6() - route.getEnd().getLongitudeE6());
    }
}

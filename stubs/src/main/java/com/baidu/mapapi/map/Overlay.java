// Stand-in for the old Baidu map SDK's Overlay: a layer kept in a MapView's overlay list.
package com.baidu.mapapi.map;

public class Overlay {
}

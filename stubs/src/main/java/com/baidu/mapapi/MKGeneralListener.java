// Stand-in for the old Baidu map SDK's MKGeneralListener. The stand-in map has no network or key
// check, so it sends no events.
package com.baidu.mapapi;

public interface MKGeneralListener {
}

// Stand-in for the old Baidu map SDK's MKWalkingRouteResult. The stand-in search never answers this kind of
// query, so the type carries nothing.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}

// Stand-in for the old Baidu map SDK's MKBusLineResult. The stand-in search never answers this kind of
// query, so the type carries nothing.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}

// Stand-in for the old Baidu map SDK's BMapManager. The stand-in map needs no engine, key or
// network, so init, start, stop and destroy have nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(String strKey, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
    }
}

// Stand-in for the old Baidu location SDK's LocationClient. The location service is a device:
// this one reports the position given by the system property "baidu.location" ("lat,lng" in
// degrees; default a point in central Tianjin, the seed data's main city). A value that is not
// "lat,lng" (e.g. "off") is a device with no fix: listeners then receive null. Fixes arrive on
// the UI thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING = "baidu.location";
    public static final String DEFAULT_POSITION = "39.1200,117.2000";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored here; the Baidu SDK applies it, such as scan interval and coordinate
     * type.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only sets a flag here; the SDK also starts its location service.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Asks for one fix; it is posted to the listeners on the UI thread. */
    public void requestLocation() {
        String[] p = System.getProperty(SETTING, DEFAULT_POSITION).split(",");
        final BDLocation location = p.length == 2
                ? new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()))
                : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}

// Stand-in for the old Baidu map SDK's MKSearch. Geocoding answers from a small address table,
// addresses.properties beside this class (address=lat,lng in degrees, the seed buildings'
// addresses); an unknown address answers error 100. A driving search answers one plan holding
// one straight route from the start node to the end node. Answers arrive on the UI thread.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.Properties;

public class MKSearch {
    public static final int ERROR_RESULT_NOT_FOUND = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /**
     * The policy is ignored here, unlike the SDK, where it sets the ranking of driving plans.
     */
    public int setDrivingPolicy(int policy) {
        return 0;
    }

    /**
     * The city is ignored here, unlike the SDK, which uses it to narrow the lookup; the table is
     * read again on every call.
     */
    public int geocode(String address, String city) {
        String value = addresses().getProperty(address.trim());
        final MKAddrInfo info;
        if (value == null) {
            info = null;
        } else {
            String[] p = value.split(",");
            info = new MKAddrInfo();
            info.type = 0;
            info.geoPt = new GeoPoint((int) Math.round(Double.parseDouble(p[0].trim()) * 1e6),
                    (int) Math.round(Double.parseDouble(p[1].trim()) * 1e6));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
            }
        });
        return 0;
    }

    /**
     * Both cities are ignored here.
     */
    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        MKRoute route = new MKRoute(start.pt, end.pt);
        final MKDrivingRouteResult result = new MKDrivingRouteResult(start,
                Collections.singletonList(new MKRoutePlan(Collections.singletonList(route))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result, 0);
            }
        });
        return 0;
    }

    private static Properties addresses() {
        Properties table = new Properties();
        try (Reader in = new InputStreamReader(
                MKSearch.class.getResourceAsStream("addresses.properties"), "UTF-8")) {
            table.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return table;
    }
}

/*
 * Wraps one Baidu LocationClient per screen. onCreate builds and configures the client,
 * requestLocClick starts it on first use and asks for a fix, and the SDK then calls
 * onReceiveLocation, which either packs the fix into a LocationData for the subclass or reports
 * failure. onDestroy stops the client, so a screen that keeps requesting fixes needs no cleanup of
 * its own.
 */
package cn.velsafen.leihaowu.activity;

import android.os.Bundle;

import cn.velsafen.leihaowu.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;

/**
 * 需要定位的activity基类<br/>
 * requestLocClick()请求一次定位，定位成功后在UI线程回调onAfterLocation
 */
public abstract class LocationActivity extends BaseActivity implements BDLocationListener {

    /**
     * Set in onCreate, so requestLocClick and onDestroy must not run before onCreate.
     */
    private LocationClient mLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this screen, so the client is not tied to one activity
        // instance.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        // Registered before any request, so the first fix already reaches onReceiveLocation.
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Coordinates come back in the bd09ll system, so the latitude and longitude copied below
        // are in that system.
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
    }

    /**
     * 请求一次定位
     */
    protected void requestLocClick() {
        // Starts the client only once; later taps reuse the running client, and each call asks for
        // one more fix.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        mLocationClient.requestLocation();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location means no fix: the user sees a toast, then the hook lets subclasses end
        // any waiting state.
        if (location == null) {
            showToastMsg(R.string.error_position_failed);
            onLocationFailed();
            return;
        }
        // Copies position, direction and speed into the map library's LocationData; the subclass
        // receives the raw BDLocation as well.
        LocationData locData = new LocationData();
        locData.latitude = location.getLatitude();
        locData.longitude = location.getLongitude();
        locData.direction = location.getDerect();
        locData.speed = location.getSpeed();
        onAfterLocation(location, locData);
    }

    /**
     * POI results are not used.
     */
    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }

    /**
     * 定位成功后执行
     */
    protected abstract void onAfterLocation(BDLocation location, LocationData locData);

    /**
     * 定位失败后执行（如结束等待定位的刷新）
     */
    protected void onLocationFailed() {
    }

    @Override
    public void onDestroy() {
        // Stopped before super.onDestroy so the client is shut down while the screen still exists.
        mLocationClient.stop();
        super.onDestroy();
    }
}

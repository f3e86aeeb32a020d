/*
 * Map fragment built on the Baidu map, location and search SDKs. It shows the device position from
 * location callbacks, can geocode a city and address passed in the arguments and mark that point,
 * and can plan a driving route from the device fix to that point. One title-bar right button
 * switches between locating and routing: a location fix puts it in route mode, and a route result
 * puts it back in locate mode. BMapManager's init, start, stop and destroy follow onCreate,
 * onResume, onPause and onDestroy, and MKSearch and LocationClient report results to this object's
 * listener methods.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

@ContentView(R.layout.activity_map)
@TitleId(R.string.map)
@SuppressLint("NewApi")
public class MapActivity extends BaseActivity implements BDLocationListener,
		MKSearchListener {

	@ViewById(R.id.mv_map)
	private MapView mMapView;
	
	/**
	 * Passed to MKSearch.init. It is nulled in onDestroy, so the null checks in onPause and
	 * onResume skip it afterwards.
	 */
	private BMapManager mBMapMan;
	private MyLocationOverlay mlocOverlay;

	public static final String MAP_AK = "YOUR_BAIDU_MAP_AK";
	private MapController mMapController;
	private LocationClient mLocationClient = null;
	private MKSearch mMkSearch;
	/**
	 * locData holds the latest device fix and is the route start. locAddress holds the geocoded
	 * point and is the route end.
	 */
	private LocationData locData = null;
	private LocationData locAddress;
	private String address;
	private String city;

	/**
	 * isRequestLoc marks a manual locate request until the next fix pans to it. isFirstLoc stays
	 * true until the first fix arrives. isPosition selects what the right button does.
	 */
	private boolean isRequestLoc = false;
	private boolean isFirstLoc = true;
	private boolean isPosition = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The manager is created and initialised with the key before super.onCreate runs.
		mBMapMan=new BMapManager(getActivity().getApplication());
		mBMapMan.init(MAP_AK, null);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		locData = new LocationData();
		mlocOverlay = new MyLocationOverlay(mMapView);
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext());
		locData = new LocationData();

		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// With this coordinate type, fixes come back as degrees, which the class scales by 1e6 for
		// GeoPoint.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocationClient.setLocOption(option);
		Bundle bundle = getArguments();
		// Arguments are optional, and the geocode request is sent only when both city and address
		// are present.
		if (bundle != null) {
			city = bundle.getString("city");
			address = bundle.getString("address");
		}

		// The overlay's marker shows whichever LocationData was last set on it, either the device
		// fix or the geocoded point.
		mMapView.getOverlays().add(mlocOverlay);
		mlocOverlay.enableCompass();

		mlocOverlay.setMarker(getResources().getDrawable(R.drawable.ic_gcoding));

		if (city != null && address != null) {
			// The request is asynchronous; its result arrives in onGetAddrResult.
			mMkSearch.geocode(address, city);
		}

	}

	@Override
	protected void initView() {
		super.initView();
		btnRight.setBackgroundResource(R.drawable.selector_btn_locate);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setTraffic(true);
		mMapController = mMapView.getController();
		// GeoPoint takes degrees times 1e6 as integers. This fixed centre and zoom 18 stay until
		// the first fix animates the map away.
		GeoPoint point = new GeoPoint(39915000, 116404000);
		mMapController.setCenter(point);
		mMapController.setZoom(18);

		mMkSearch = new MKSearch();
		// With this object registered as the listener, every search result comes back through the
		// onGet callbacks below.
		mMkSearch.init(mBMapMan, this);
		locAddress = new LocationData();
	}
	@Override
	public void onDestroy() {
		// Location updates are stopped before the map and the manager are torn down.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mMapView.destroy();
		if (mBMapMan!=null) {
			mBMapMan.destroy();
			mBMapMan=null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		mMapView.onPause();
		if (mBMapMan!=null) {
			mBMapMan.stop();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mMapView.onResume();
		if (mBMapMan!=null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	// 请求定位
	protected void requestLocClick() {
		// The flag is set before the request so that the next onReceiveLocation pans to the fix.
		// The client is started only if it is not already running.
		isRequestLoc = true;
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
		showToastMsg(R.string.info_locating);
	}

	// 设置路线规划起止点
	protected void transitSearch() {
		if (locAddress == null || locData == null)
			return;
		MKPlanNode start = new MKPlanNode();
		// The degrees are scaled and truncated to integers; for example, latitude 31.2 becomes
		// 31200000.
		start.pt = new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6));
		MKPlanNode end = new MKPlanNode();
		end.pt = new GeoPoint((int) (locAddress.latitude * 1e6),
				(int) (locAddress.longitude * 1e6));
		mMkSearch.setDrivingPolicy(0);
		// No city names are passed, only the two points, and the plan comes back in
		// onGetDrivingRouteResult.
		mMkSearch.drivingSearch(null, start, null, end);
	}

	protected void modifyLocationOverlayIcon(Drawable marker) {
		mlocOverlay.setMarker(marker);
		// 修改图层，需要刷新MapView生效
		mMapView.refresh();
	}

	// 定位SDK监听函数
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix only shows a toast and leaves the flags and the button unchanged.
		if (location == null) {
			showToastMsg(R.string.error_position_failed);
		} else {
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.direction = location.getDerect();
			locData.speed = location.getSpeed();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = 0;
			// 更新定位数据
			mlocOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			mMapView.refresh();
			// 是手动触发请求或首次定位时，移动到定位点
			if (isRequestLoc || isFirstLoc) {
				// 移动地图到定位点
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				// Clearing the flag means later automatic fixes update the marker without moving
				// the map. isFirstLoc is cleared after any fix.
				isRequestLoc = false;
			}
			// 首次定位完成
			isFirstLoc = false;
			// Any successful fix switches the right button to route mode.
			changeBtnState(false);
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}

	/**
	 * The parameter shadows the field: false shows the route icon and true shows the locate icon.
	 */
	public void changeBtnState(boolean isPosition) {
		this.isPosition = isPosition;
		if (!isPosition) {
			btnRight.setBackgroundResource(R.drawable.selector_btn_route);
		} else {
			btnRight.setBackgroundResource(R.drawable.selector_btn_locate);
		}
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		// A nonzero error or a null result shows a toast and returns before the map moves.
		if (error != 0 || res == null) {
			showToastMsg(R.string.error_nosearch_result);
			return;
		}
		// 获取地理编码结果
		mMapView.getController().animateTo(res.geoPt);
		// 0：地理编码结果
		if (res.type == 0) {
			// The value is converted back from E6 to degrees; 31200000 becomes 31.2. The overlay
			// then marks the destination until a later fix sets locData on it again.
			locAddress.latitude = res.geoPt.getLatitudeE6() / 1e6;
			locAddress.longitude = res.geoPt.getLongitudeE6() / 1e6;
			mlocOverlay.setData(locAddress);
			mMapView.refresh();
		}
	}

	/**
	 * This and the other empty search callbacks below satisfy MKSearchListener and ignore their
	 * results.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		return;
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		if (error == 0 && result != null) {
			// 路线覆盖物
			RouteOverlay routeOverlay = new RouteOverlay(getActivity(),
					mMapView);
			// Only the first route of the first plan is drawn. Clearing the overlays removes every
			// overlay, including mlocOverlay, so only the route is left on the map.
			MKRoute route = result.getPlan(0).getRoute(0);
			routeOverlay.setData(route);
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(routeOverlay);
			// 执行刷新使生效
			mMapView.refresh();
			// The zoom is fitted to the route's span first, then the map is centred on the start
			// point.
			mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
					routeOverlay.getLonSpanE6());
			mMapView.getController().animateTo(result.getStart().pt);
			changeBtnState(true);
		} else {
			showToastMsg(R.string.error_nosearch_result);
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
		return;
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		return;
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		return;
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		return;
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		return;
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		return;
	}

	@Override
	protected void onRightButtonClick() {
		// The same button requests a location fix in locate mode and plans a route in route mode.
		if (isPosition)
			requestLocClick();
		else
			transitSearch();
	}
	
   
}

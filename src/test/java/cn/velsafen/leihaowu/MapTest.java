/*
 * Follows a building from the house list into its details and on to the map. The device position
 * is supplied as a "lat,lon" string in the LocationClient.SETTING system property. The right title
 * button cycles through modes: locate recentres on the device, route draws one RouteOverlay, and
 * then locate is offered again. Each mode is read from the resource its background was created
 * from. A second map opened for an address the geocoder cannot resolve must show a toast and keep
 * its default centre. The property is restored in finally.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ListView;

import cn.velsafen.leihaowu.activity.BaseActivity;
import cn.velsafen.leihaowu.activity.BuildingDetailsActivity;
import cn.velsafen.leihaowu.activity.MapActivity;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;

public class MapTest extends AppTestBase {

    /**
     * Joins latitude and longitude in microdegrees, so 39.1300 becomes 39130000 and map centres
     * compare as plain strings.
     */
    private static String at(GeoPoint p) {
        return p.getLatitudeE6() + "," + p.getLongitudeE6();
    }

    private MapView map() {
        return (MapView) view(R.id.mv_map);
    }

    /**
     * The background's source drawable tells locate mode (selector_btn_locate) from route mode
     * (selector_btn_route).
     */
    private int rightButton() {
        return shadowOf(view(R.id.btn_right).getBackground()).getCreatedFromResId();
    }

    @Test
    public void mapMovesToBuildingLocatesThenPlansRoute() throws Exception {
        launch();
        ListView list = ((PullToRefreshListView) view(R.id.listview_houselist)).getRefreshableView();
        // The first row can only be tapped once the first page of six buildings has arrived.
        waitForRows(list, 6);
        tapRow(list, 0);
        assertTrue(screen() instanceof BuildingDetailsActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tv_buildingaddress).length() > 0;
            }
        });
        assertEquals("天津市和平区南京路219号", text(R.id.tv_buildingaddress));

        // The previous value is kept so that finally can put it back or clear it.
        String setting = System.getProperty(LocationClient.SETTING);
        System.setProperty(LocationClient.SETTING, "39.1300,117.2100"); // where the device is
        try {
            click(R.id.rly_view_map);
            assertTrue(screen() instanceof MapActivity);
            idle();
            // Before locating, the map is centred on the geocoded building address, not on the
            // device.
            assertEquals("39119800,117196800", at(map().getMapCenter()));
            assertEquals(R.drawable.selector_btn_locate, rightButton());

            click(R.id.btn_right);
            assertEquals(activity.getString(R.string.info_locating), toast());
            assertEquals("39130000,117210000", at(map().getMapCenter()));
            assertEquals(R.drawable.selector_btn_route, rightButton());

            click(R.id.btn_right);
            assertEquals(1, map().getOverlays().size());
            assertTrue(map().getOverlays().get(0) instanceof RouteOverlay);
            RouteOverlay route = (RouteOverlay) map().getOverlays().get(0);
            // The route spans from the building to the device, so its latitude span is 39130000 -
            // 39119800 = 10200 microdegrees.
            assertEquals(39130000 - 39119800, route.getLatSpanE6());
            assertEquals("39130000,117210000", at(map().getMapCenter()));
            assertEquals(R.drawable.selector_btn_locate, rightButton());

            // an address the geocoder does not know: a toast, and the map stays where it was
            activity.getSupportFragmentManager().popBackStack();
            idle();
            Bundle bundle = new Bundle();
            bundle.putString("address", "天津市无此路1号");
            bundle.putString("city", "天津");
            BaseActivity details = (BaseActivity) screen();
            // Starting the map fragment directly lets the test pass an address that the details
            // screen would not supply.
            details.startChildFragment(new MapActivity(), bundle, details.getContainerViewId());
            idle();
            assertTrue(screen() instanceof MapActivity);
            assertEquals(activity.getString(R.string.error_nosearch_result), toast());
            // With no geocode result, the map keeps its initial centre, which is neither the
            // building nor the device.
            assertEquals("39915000,116404000", at(map().getMapCenter()));
        } finally {
            if (setting == null) {
                System.clearProperty(LocationClient.SETTING);
            } else {
                System.setProperty(LocationClient.SETTING, setting);
            }
        }
    }
}

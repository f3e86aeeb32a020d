/*
 * Exercises a building's details screen: the fields loaded for the nearest building, the info
 * screen behind "detail", the auto-playing album gallery and its big-image view, and the favourite
 * button signed out and signed in. Screens are fragments on the activity's support back stack, so
 * back() pops one screen. waitForDetails runs again after each return, before the details
 * assertions continue. The signed-in test reads the favourite state straight from HttpRequestUtil
 * before and after each tap, so it holds whichever state the backend starts in.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velsafen.leihaowu.activity.BigImageActivity;
import cn.velsafen.leihaowu.activity.BuildingDetailsActivity;
import cn.velsafen.leihaowu.activity.BuildingInfoActivity;
import cn.velsafen.leihaowu.activity.LoginActivity;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.widget.GuideGallery;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BuildingDetailsTest extends AppTestBase {

    /** From the first tab, opens the nearest building (海河湾花园, id 1) and waits for its details. */
    private void openNearestBuilding() throws Exception {
        launch();
        ListView list = ((PullToRefreshListView) view(R.id.listview_houselist)).getRefreshableView();
        waitForRows(list, 6);
        tapRow(list, 0);
        assertTrue(screen() instanceof BuildingDetailsActivity);
        waitForDetails();
    }

    private void waitForDetails() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Address text shows the details response has been applied, and a child in the
                // container shows the album dots have been built; both must hold.
                return text(R.id.tv_buildingaddress).length() > 0
                        && ((LinearLayout) view(R.id.container)).getChildCount() > 0;
            }
        });
    }

    private void back() {
        // popBackStack only schedules the pop, so idle() is needed before the previous screen is
        // current again.
        activity.getSupportFragmentManager().popBackStack();
        idle();
    }

    @Test
    public void signedOutShowsAlbumDetailsAndSendsActionsToLogin() throws Exception {
        openNearestBuilding();
        assertEquals("海河湾花园", text(R.id.tv_area));
        assertEquals("和平区", text(R.id.tv_address));
        assertEquals("均价：13800元/m²", text(R.id.tv_avg_price));
        assertEquals("一期开盘优惠9.8折", text(R.id.tv_pf_info));
        assertEquals("天津市和平区南京路219号", text(R.id.tv_buildingaddress));
        assertEquals("2014-03-18", text(R.id.tv_openingtime));
        assertEquals("住宅", text(R.id.tv_buildingcategory));
        assertEquals("佣金：8000元", text(R.id.tv_commission));

        // "detail" opens the building info
        click(R.id.rly_view_detail);
        assertTrue(screen() instanceof BuildingInfoActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tv_building_position).length() > 0;
            }
        });
        assertEquals("天津市和平区南京路219号", text(R.id.tv_building_position));
        assertEquals("32-34层", text(R.id.tv_floor_situation));
        assertEquals("1:1.2", text(R.id.tv_parkingspace));
        back();
        waitForDetails();

        // back on the details: the first album's two pictures, two dots; auto-play moves one on
        // after the gallery's interval
        assertEquals(2, ((LinearLayout) view(R.id.container)).getChildCount());
        GuideGallery gallery = (GuideGallery) view(R.id.default_gallery);
        int first = gallery.getCurrentItem();
        // idleFor advances the main looper's clock by exactly one gallery interval, letting one
        // scheduled auto-play step run, which moves the item up by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gallery.getTimeInterval()));
        assertEquals(first + 1, gallery.getCurrentItem());

        // signed out: favourite and the three buttons open login
        for (int id : new int[] {R.id.btn_right, R.id.btn_appointment, R.id.btn_housepurchase, R.id.btn_recommendhouse}) {
            // This check also confirms that the previous iteration's back() really returned to the
            // details screen before the next button is tapped.
            assertTrue(screen() instanceof BuildingDetailsActivity);
            click(id);
            assertTrue(screen() instanceof LoginActivity);
            back();
        }

        // a tapped album picture opens the big image gallery at that picture
        waitForDetails();
        gallery = (GuideGallery) view(R.id.default_gallery);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gallery.getTimeInterval()));
        // Gallery item numbers keep growing past the album size, so taking them modulo the album's
        // two pictures gives the picture index. For example, item 5 gives index 1, whose URL ends
        // in b1_2.png.
        int index = gallery.getCurrentItem() % 2;
        // The gallery holds several pages as children, so the tap must go to the one actually on
        // screen.
        shownPage(gallery).findViewById(R.id.iv_gallery).performClick();
        idle();
        assertTrue(screen() instanceof BigImageActivity);
        GuideGallery big = (GuideGallery) view(R.id.default_gallery);
        assertEquals(index, big.getCurrentItem());
        assertEquals(HttpRequestUtil.getServer() + "files/pic/b1_" + (index + 1) + ".png",
                screen().getArguments().getStringArrayList("imagePathes").get(index));
    }

    /** The page the gallery shows (pages lie side by side, one gallery width apart). */
    private static View shownPage(GuideGallery gallery) {
        for (int i = 0; i < gallery.getChildCount(); i++) {
            // Pages sit one width apart, so the shown page's left edge equals item times width.
            // For example, width 480 at item 3 gives left 1440.
            if (gallery.getChildAt(i).getLeft() == gallery.getCurrentItem() * gallery.getWidth()) {
                return gallery.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void signedInShowsFavouriteStateAndTogglesIt() throws Exception {
        signIn();
        // The state is read from the server rather than assumed, and the two toggles below leave
        // it as they found it.
        final boolean before = "1".equals(HttpRequestUtil.getInstance().getCollState("1", "1").getIscollect());
        openNearestBuilding();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favouriteShown() == before;
            }
        });
        click(R.id.btn_right);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favouriteShown() != before;
            }
        });
        Dialog wait = ShadowDialog.getLatestDialog();
        // After the toggle, a waiting dialog must be gone; a null latest dialog also passes.
        assertFalse(wait != null && wait.isShowing());
        assertEquals(before ? "0" : "1", HttpRequestUtil.getInstance().getCollState("1", "1").getIscollect());

        // shown again on the next visit, and toggled back
        back();
        openNearestBuilding();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favouriteShown() != before;
            }
        });
        click(R.id.btn_right);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return favouriteShown() == before;
            }
        });
        assertEquals(before ? "1" : "0", HttpRequestUtil.getInstance().getCollState("1", "1").getIscollect());
    }

    private boolean favouriteShown() {
        // Robolectric's shadow records which resource a drawable was created from, which the
        // Drawable itself does not expose.
        return shadowOf(view(R.id.btn_right).getBackground()).getCreatedFromResId() == R.drawable.btn_coll_pressed;
    }
}

/*
 * Checks startup. The server address points at the local backend, the first screen is the house
 * list with its first page of six rows, and each bottom tab swaps in its own screen; idle() runs
 * after each tap so the switch has finished before the screen is checked.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.velsafen.leihaowu.activity.HouseListActivity;
import cn.velsafen.leihaowu.activity.HouseListPreferentialActivity;
import cn.velsafen.leihaowu.activity.MoreActivity;
import cn.velsafen.leihaowu.activity.MyPlatformActivity;
import cn.velsafen.leihaowu.activity.NewsActivity;
import cn.velsafen.leihaowu.util.HttpRequestUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsNewHousesAndEachTabShowsItsScreen() throws Exception {
        launch();
        // The other tests' requests all go to this address, and some of them change it and put it
        // back.
        assertEquals("http://127.0.0.1:18080/", HttpRequestUtil.getServer());
        assertTrue(screen() instanceof HouseListActivity);
        ListView list = ((PullToRefreshListView) view(R.id.listview_houselist)).getRefreshableView();
        // The first page must have loaded before the tabs are switched away from the house list.
        waitForRows(list, 6);

        activity.findViewById(R.id.rb_tab_preferential).performClick();
        idle();
        assertTrue(screen() instanceof HouseListPreferentialActivity);
        activity.findViewById(R.id.rb_tab_news).performClick();
        idle();
        assertTrue(screen() instanceof NewsActivity);
        activity.findViewById(R.id.rb_tab_myplatform).performClick();
        idle();
        assertTrue(screen() instanceof MyPlatformActivity);
        activity.findViewById(R.id.rb_tab_more).performClick();
        idle();
        assertTrue(screen() instanceof MoreActivity);
    }
}

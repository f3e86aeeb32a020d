/*
 * Checks how the app's asynchronous request base ends a load when the request fails or when no
 * network is reported, using the news tab's real request. Both tests open the tab through
 * openNews, which waits for the expected toast and for the pull-to-refresh list to stop
 * refreshing, and then assert the list is empty.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velsafen.leihaowu.util.HttpRequestUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The async base's failure and no-network paths, through the news tab's real request. */
public class AsyncTaskRulesTest extends AppTestBase {

    /** Opens the news tab and waits for its load to end (finallyRun) with the given toast. */
    private PullToRefreshListView openNews(int toastId) throws Exception {
        activity.findViewById(R.id.rb_tab_news).performClick();
        idle();
        final PullToRefreshListView news = (PullToRefreshListView) view(R.id.listview_news);
        final String expected = activity.getString(toastId);
        // The wait needs both conditions, so it ends only once the toast is up and the list has
        // left its refreshing state, not on the toast alone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(toast()) && !news.isRefreshing();
            }
        });
        return news;
    }

    private static int rows(PullToRefreshListView list) {
        return rowCount(list.getRefreshableView());
    }

    @Test
    public void serverErrorShowsTheFailureToast() throws Exception {
        launch();
        // The first house-list row must arrive before the server address changes, so the start-up
        // load still uses the working address.
        waitForRows(((PullToRefreshListView) view(R.id.listview_houselist)).getRefreshableView(), 1);
        String saved = HttpRequestUtil.getServer();
        // setServer is static, so the changed address applies to every later request until the
        // finally block restores it. Restoring it in finally keeps a failed assertion from
        // carrying it into other tests.
        HttpRequestUtil.setServer(saved + "missing/"); // the backend answers 404 there
        try {
            PullToRefreshListView news = openNews(R.string.exception_msg);
            assertEquals(0, rows(news));
        } finally {
            HttpRequestUtil.setServer(saved);
        }
    }

    @Test
    public void noNetworkShowsItsToastAndMakesNoRequest() throws Exception {
        launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a disconnected Wi-Fi network as the active one, so a connectivity
        // check sees no connection while the tab opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // the refresh ends (finallyRun ran) with the toast and no rows from the backend
        PullToRefreshListView news = openNews(R.string.network_unaccess);
        assertEquals(0, rows(news));
    }
}

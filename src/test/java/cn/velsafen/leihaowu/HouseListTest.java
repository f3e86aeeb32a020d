/*
 * Drives the new-house and discounted-house tabs against seeded buildings. It covers paging by
 * pull-up, the type, area, price and sort filters, keyword search and cancel, switching city, and
 * opening a row. The ptr and list fields point at the current list screen, and bindList is called
 * again after each tab or screen change. pick, search and reload each start a reload and then call
 * waitDone, which first asserts the refresh began and then waits for it to end. names reads
 * HouseSummary items straight from the adapter, so other items are skipped.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.velsafen.leihaowu.activity.BuildingDetailsActivity;
import cn.velsafen.leihaowu.activity.HouseListPreferentialActivity;
import cn.velsafen.leihaowu.model.HouseSummary;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New-house and discounted-house lists, against the seed (city 1 天津: buildings 1-12, 2 北京: 13-14). */
public class HouseListTest extends AppTestBase {

    /**
     * All twelve 天津 buildings; the tests compare them as sets because page order depends on
     * distance.
     */
    private static final List<String> TIANJIN = Arrays.asList("海河湾花园", "南京路公馆", "水上新城", "海河一号",
            "友谊翡翠苑", "五大道家园", "鞍山道观邸", "津塘公寓", "围堤道小区三期", "复康路壹号", "西康路商业广场", "六纬路春天");
    /** Seed buildings of 天津 with coupon 1. */
    private static final List<String> TIANJIN_COUPON = Arrays.asList("海河湾花园", "南京路公馆", "海河一号",
            "五大道家园", "津塘公寓", "复康路壹号", "六纬路春天");

    /**
     * Set by bindList and null until it runs; every helper that reads rows depends on it.
     */
    private PullToRefreshListView ptr;
    private ListView list;

    @Test
    public void newHousesLoadNearestFirstPageByPageThenOpenARow() throws Exception {
        openList();
        // six a page, nearest to the default fix (39.12, 117.2) first
        assertEquals(Arrays.asList("海河湾花园", "五大道家园", "西康路商业广场", "六纬路春天", "南京路公馆", "围堤道小区三期"), names());
        // Row 2 is the building with no fixed price, so 待定 appears where a price would be.
        assertEquals("待定", rowText(2, R.id.tv_hl_avg_price));
        assertEquals("13800元/m²", rowText(0, R.id.tv_hl_avg_price));
        assertEquals("和平区", rowText(0, R.id.tv_hl_city));
        assertEquals("距离：0.28公里", rowText(0, R.id.tv_hl_distance));
        // The coupon tag is hidden here but keeps its space; on the discounted tab it is visible.
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.tv_houselist_preferential).getVisibility());

        pullUp(ptr);
        waitForRows(list, 12);
        // Twelve rows whose names form exactly the seed set means the second page appended the
        // remaining six with no repeats.
        assertEquals(new HashSet<String>(TIANJIN), new HashSet<String>(names()));
        pullUp(ptr);
        // A third pull finds nothing more; the load_finished toast is the signal, and the count
        // stays at twelve.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.load_finished).equals(toast());
            }
        });
        assertEquals(12, names().size());

        // Row 3 still holds the same building after paging, so the new pages were appended below
        // the first rather than reordering it.
        openRow(3, "六纬路春天");
    }

    @Test
    public void newHouseFiltersSearchAndCancelNarrowOrOrderTheList() throws Exception {
        openList();
        pick(R.id.tv_hl_type, "别墅");
        assertEquals("别墅", text(R.id.tv_hl_type));
        assertNames("友谊翡翠苑", "复康路壹号");
        pick(R.id.tv_hl_type, "全部");
        // Picking 全部 clears the type filter and puts the heading back on the label.
        assertEquals("类型", text(R.id.tv_hl_type));
        pick(R.id.tv_hl_zone, "和平区");
        assertNames("海河湾花园", "五大道家园", "西康路商业广场");
        // Area and price filters combine: only buildings in both the area and the band remain.
        pick(R.id.tv_hl_price, "8000元以下");
        assertNames(); // 西康路商业广场's price is not fixed yet: in no price band
        pick(R.id.tv_hl_zone, "全部");
        // Clearing the area keeps the price band, so the whole city is searched within that band.
        assertNames("围堤道小区三期");
        pick(R.id.tv_hl_price, "全部");
        pick(R.id.tv_hl_sort, "价格由高到低");
        assertEquals(Arrays.asList("友谊翡翠苑", "南京路公馆", "复康路壹号", "海河一号", "津塘公寓", "海河湾花园"), names());
        pick(R.id.tv_hl_sort, "价格由低到高");
        // The unpriced building sorts first in low-to-high order, ahead of every priced one; only
        // the first page of six is shown.
        assertEquals(Arrays.asList("西康路商业广场", "围堤道小区三期", "六纬路春天", "水上新城", "五大道家园", "鞍山道观邸"), names());

        // The right button switches to search mode: the search field appears and the city label
        // hides.
        click(R.id.btn_right);
        assertEquals(View.VISIBLE, view(R.id.et_search).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_city).getVisibility());
        search("海河");
        assertNames("海河湾花园", "海河一号");
        search("没有这个楼盘");
        assertEquals(0, names().size());
        // An empty search result still ends with the load_finished toast.
        assertEquals(activity.getString(R.string.load_finished), toast());
        // Cancel hides and clears the search field and reloads the first page of six without the
        // keyword.
        reload(R.id.btn_cancel);
        assertEquals(View.GONE, view(R.id.et_search).getVisibility());
        assertEquals("", text(R.id.et_search));
        assertEquals(6, names().size());

        pick(R.id.tv_city, "北京");
        assertEquals("北京", text(R.id.tv_city));
        // Changing city puts the sort label back to its heading.
        assertEquals("排序", text(R.id.tv_hl_sort));
        assertNames("建国路山居", "中关村国际公寓");
        pick(R.id.tv_hl_zone, "朝阳区");
        assertNames("建国路山居");

        // the tab comes back in the chosen city, with that city's areas only
        activity.findViewById(R.id.rb_tab_news).performClick();
        activity.findViewById(R.id.rb_tab_house).performClick();
        idle();
        // The list is rebound after returning to the tab before its rows are read.
        bindList();
        assertEquals("北京", text(R.id.tv_city));
        waitForRows(list, 2);
        assertNames("建国路山居", "中关村国际公寓");
        // The area dialog now offers only the chosen city's areas.
        assertEquals(Arrays.asList("全部", "朝阳区", "海淀区"), dialogRows(R.id.tv_hl_zone));
    }

    @Test
    public void discountedHousesShowCouponHousesOnlyWithFiltersSearchAndPaging() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_preferential).performClick();
        idle();
        assertTrue(screen() instanceof HouseListPreferentialActivity);
        bindList();
        waitForRows(list, 6);
        assertEquals(6, names().size());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_houselist_preferential).getVisibility());
        assertEquals("佣金：8000元", rowText(0, R.id.tv_hl_info));
        pullUp(ptr);
        // Seven coupon buildings make one full page of six and one more row.
        waitForRows(list, 7);
        assertEquals(new HashSet<String>(TIANJIN_COUPON), new HashSet<String>(names()));
        pullUp(ptr);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.load_finished).equals(toast());
            }
        });

        pick(R.id.tv_hl_type, "住宅");
        assertNames("海河湾花园", "海河一号", "五大道家园", "六纬路春天");
        pick(R.id.tv_hl_sort, "价格由高到低");
        // The type filter is kept while sorting by price, highest first.
        assertEquals(Arrays.asList("海河一号", "海河湾花园", "五大道家园", "六纬路春天"), names());
        pick(R.id.tv_hl_price, "8000-15000元");
        assertNames("海河湾花园", "五大道家园", "六纬路春天");
        pick(R.id.tv_hl_zone, "河东区");
        assertNames("六纬路春天");
        click(R.id.btn_right);
        search("海河");
        // The keyword combines with the active filters, so no building matches here.
        assertEquals(0, names().size());
        reload(R.id.btn_cancel);
        // After cancel, the earlier filters still apply.
        assertNames("六纬路春天");
        pick(R.id.tv_city, "北京");
        assertNames("建国路山居");
        openRow(0, "建国路山居");

        // back from the details: the list again, in the chosen city, with its areas only
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof HouseListPreferentialActivity);
        bindList();
        assertEquals("北京", text(R.id.tv_city));
        waitForRows(list, 1);
        assertNames("建国路山居");
        assertEquals(Arrays.asList("全部", "朝阳区", "海淀区"), dialogRows(R.id.tv_hl_zone));
    }

    @Test
    public void withoutALocationFixEitherListSaysSoAndStillReloadsLater() throws Exception {
        for (int tab = 0; tab < 2; tab++) {
            // The property is set only for the first load and cleared in finally, so later
            // searches and other tests run without it.
            System.setProperty(LocationClient.SETTING, "off");
            // Counting toasts first means the second pass needs a new error toast; otherwise the
            // one left from the first pass would satisfy the wait at once.
            final int shown = ShadowToast.shownToastCount();
            try {
                if (tab == 0) {
                    launch();
                } else {
                    activity.findViewById(R.id.rb_tab_preferential).performClick();
                }
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return ShadowToast.shownToastCount() > shown
                                && activity.getString(R.string.error_position_failed).equals(toast());
                    }
                });
                bindList();
                assertEquals(0, names().size());
            } finally {
                System.clearProperty(LocationClient.SETTING);
            }
            // With the property cleared, a keyword search reloads the list and finds matches.
            click(R.id.btn_right);
            search("海河");
            assertNames("海河湾花园", "海河一号");
        }
    }

    private void openList() throws Exception {
        launch();
        bindList();
        waitForRows(list, 6);
    }

    private void bindList() {
        ptr = (PullToRefreshListView) view(R.id.listview_houselist);
        list = ptr.getRefreshableView();
    }

    /** Taps a filter label and the dialog row with that text, then waits for the reload. */
    @SuppressWarnings("unchecked")
    private void pick(int filter, String label) throws Exception {
        click(filter);
        // Each dialog row is a map whose "filter" entry holds the shown label.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_hl_popupwindow);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (label.equals(((Map<String, String>) rows.getAdapter().getItem(i)).get("filter"))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                waitDone();
                // A successful pick also closes the dialog.
                assertTrue(!ShadowDialog.getLatestDialog().isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Opens a filter dialog and returns its rows, then closes it. */
    @SuppressWarnings("unchecked")
    private List<String> dialogRows(int filter) {
        click(filter);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_hl_popupwindow);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            labels.add(((Map<String, String>) rows.getAdapter().getItem(i)).get("filter"));
        }
        // Dismiss followed by idle closes the dialog before the next click, so the next latest
        // dialog is a fresh one.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        return labels;
    }

    private void search(String keys) throws Exception {
        type(R.id.et_search, keys);
        reload(R.id.btn_search);
    }

    /** Taps a button that reloads the list and waits for the reload (no idle between). */
    private void reload(int button) throws Exception {
        // No idle runs between the tap and waitDone, because waitDone asserts the refresh is still
        // running and idling first could let it finish.
        view(button).performClick();
        waitDone();
    }

    /** Waits until the reload started by a pick, search or cancel has finished. */
    private void waitDone() throws Exception {
        // This fails if the tap did not start a refresh or the refresh already ended.
        assertTrue(ptr.isRefreshing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ptr.isRefreshing();
            }
        });
    }

    private void assertNames(String... expected) {
        assertEquals(new HashSet<String>(Arrays.asList(expected)), new HashSet<String>(names()));
        // The set comparison ignores order, and the size check catches duplicates the set would
        // hide.
        assertEquals(expected.length, names().size());
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only HouseSummary items count, so any other adapter items are left out of the names.
            if (adapter.getItem(i) instanceof HouseSummary) {
                names.add(((HouseSummary) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private View row(int n) {
        // The adapter counts header views as positions, so row n sits after them.
        int position = list.getHeaderViewsCount() + n;
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(int n, int id) {
        return ((android.widget.TextView) row(n).findViewById(id)).getText().toString();
    }

    /** Taps row n, which must show the building name, and waits for its details screen. */
    private void openRow(int n, final String name) throws Exception {
        assertEquals(name, rowText(n, R.id.tv_hl_housename));
        int position = list.getHeaderViewsCount() + n;
        // The adapter's item id for that position is passed along with the view and position.
        list.performItemClick(row(n), position, list.getAdapter().getItemId(position));
        idle();
        assertTrue(screen() instanceof BuildingDetailsActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(text(R.id.tv_area));
            }
        });
    }
}

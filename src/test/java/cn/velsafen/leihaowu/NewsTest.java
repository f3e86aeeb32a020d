/*
 * Tests the news tab, where three category buttons (news, encyclopedia, activities) each load
 * their own list and the chosen one is marked by its background bitmap. One test pages with
 * pull-up until the load-finished toast, refreshes back to the first page, switches categories and
 * opens a detail page. Another switches category while a page is still arriving and checks the
 * list ends up with the last tapped category's rows and action. A third checks that the adapter
 * blanks a reused row. The helpers read the shared list field, which each UI test sets first.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velsafen.leihaowu.activity.NewsActivity;
import cn.velsafen.leihaowu.activity.NewsDetailActivity;
import cn.velsafen.leihaowu.adapter.NewsListAdapter;
import cn.velsafen.leihaowu.enumtype.NewsAction;
import cn.velsafen.leihaowu.model.News;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewsTest extends AppTestBase {

    /**
     * The UI tests set this before calling rows() or title(); the adapter test does not use it.
     */
    private ListView list;

    @Test
    public void categoriesRefreshMoreAndDetail() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_news).performClick();
        idle();
        assertTrue(screen() instanceof NewsActivity);
        PullToRefreshListView pull = (PullToRefreshListView) view(R.id.listview_news);
        list = pull.getRefreshableView();
        waitForRows(list, 6);
        assertEquals(6, rows());
        assertEquals("天津新房成交量环比上涨12%", title(0));
        assertMarked(R.id.btn_news_news);

        pullUp(pull);
        // The second page adds two rows, so eight in all, and title(7) is the last of them.
        waitForRows(list, 8);
        assertEquals("五月新房供应量创年内新高", title(7));
        pullUp(pull);
        // A pull-up past the end only brings the load-finished toast and leaves the count at
        // eight.
        waitFor(() -> activity.getString(R.string.load_finished).equals(toast()));
        assertEquals(8, rows());

        pull.setRefreshing(); // as a pull down does
        // A refresh replaces the rows instead of appending, so the count drops back to six.
        waitFor(() -> rows() == 6 && !pull.isRefreshing());
        assertEquals("天津新房成交量环比上涨12%", title(0));

        click(R.id.btn_news_encyclopedia);
        // The wait also requires refreshing to have ended, so the next tap does not overlap a load
        // still in flight.
        waitFor(() -> rows() == 4 && "购房首付如何计算".equals(title(0)) && !pull.isRefreshing());
        assertMarked(R.id.btn_news_encyclopedia);

        click(R.id.btn_news_act);
        waitFor(() -> rows() == 3 && "海河湾花园周末看房团".equals(title(0)) && !pull.isRefreshing());
        assertMarked(R.id.btn_news_act);

        // The second row's position is one past the headers, and its built view is passed to
        // performItemClick as the clicked row.
        int position = list.getHeaderViewsCount() + 1;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
        assertTrue(screen() instanceof NewsDetailActivity);
        waitFor(() -> text(R.id.tv_newsdetail_title).equals("海河一号业主答谢会"));
        assertEquals("作者：市场部", text(R.id.tv_newsdetail_author));
        // The publish time is held in seconds, so it is multiplied by 1000 before being formatted
        // as a Date.
        assertEquals("发布时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1398790400L * 1000)),
                text(R.id.tv_newsdetail_time));
        assertTrue(text(R.id.tv_newsdetail_content).contains("海河一号业主答谢会。"));
    }

    @Test
    public void tabTappedWhileAPageLoadsShowsItsOwnRows() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_news).performClick();
        idle();
        PullToRefreshListView pull = (PullToRefreshListView) view(R.id.listview_news);
        list = pull.getRefreshableView();
        waitForRows(list, 6);

        view(R.id.btn_news_encyclopedia).performClick();
        awaitBackground(); // 百科's page is in, not yet shown, when 活动 is tapped
        view(R.id.btn_news_act).performClick();
        waitFor(() -> rows() == 3 && "海河湾花园周末看房团".equals(title(0)) && !pull.isRefreshing());
        assertMarked(R.id.btn_news_act);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row's holder carries the activities action, which shows the late encyclopedia page
        // was not bound to the list.
        assertEquals(NewsAction.HuoDong.getValue(), ((NewsListAdapter.ViewHolder) row.getTag()).act);
    }

    @Test
    public void recycledRowKeepsNoTextOfTheRowBefore() {
        News first = new News();
        first.setTitle("天津新房成交量环比上涨12%");
        first.setInfo("五月成交量上涨");
        NewsListAdapter adapter = new NewsListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(first, new News()), null);
        // The view built for row 0 is reused for the blank row 1, and both text fields must come
        // back empty.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_newslist_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_newslist_content)).getText().toString());
    }

    private int rows() {
        return rowCount(list);
    }

    /**
     * A fresh view is built from the adapter, so a title can be read even for a row that is off
     * screen.
     */
    private String title(int i) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        return ((TextView) row.findViewById(R.id.tv_newslist_title)).getText().toString();
    }

    /** The chosen tab shows bg_sx_tag2, the other two bg_sx_tag. */
    private void assertMarked(int chosen) {
        for (int id : new int[] { R.id.btn_news_news, R.id.btn_news_encyclopedia, R.id.btn_news_act }) {
            BitmapDrawable background = (BitmapDrawable) view(id).getBackground();
            // Only the chosen tab's bitmap comes from bg_sx_tag2, and the other two come from
            // bg_sx_tag.
            assertEquals(id == chosen ? R.drawable.bg_sx_tag2 : R.drawable.bg_sx_tag,
                    shadowOf(background.getBitmap()).getCreatedFromResId());
        }
    }
}

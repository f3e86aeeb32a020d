/*
 * Tests the platform tab for guests and for signed-in users. A guest sees a login prompt in the
 * header, and every entry in ENTRIES leads to the login page. A signed-in user sees their name,
 * phone and photo, and each entry opens its screen with rows from the backend: settings,
 * recommendations, commissions with a failed refresh followed by a pull-up, the team with an SMS
 * invite, and messages with a detail page. Other tests filter favourites by type, scroll a short
 * message list, and check that adapters blank a reused row.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velsafen.leihaowu.activity.CommissionActivity;
import cn.velsafen.leihaowu.activity.LoginActivity;
import cn.velsafen.leihaowu.activity.MessageDetailActivity;
import cn.velsafen.leihaowu.activity.MyPlatformActivity;
import cn.velsafen.leihaowu.activity.MyRecommendActivity;
import cn.velsafen.leihaowu.activity.MyTeamActivity;
import cn.velsafen.leihaowu.activity.PersonalSetActivity;
import cn.velsafen.leihaowu.adapter.MyCollectionAdapter;
import cn.velsafen.leihaowu.model.MyCollection;
import cn.velsafen.leihaowu.util.HttpRequestUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class MyPlatformTest extends AppTestBase {

    /**
     * These are the entries that need a session; the guest test taps each one and expects the
     * login page.
     */
    private static final int[] ENTRIES = { R.id.btn_myplatform_set, R.id.btn_myplatform_recommend_house,
            R.id.btn_myplatform_myteam, R.id.btn_myplatform_commission, R.id.btn_myplatform_message,
            R.id.btn_myplatform_mycollection };

    private void openMyPlatform() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_myplatform).performClick();
        idle();
    }

    private void back() {
        click(R.id.btn_back);
        assertTrue(screen() instanceof MyPlatformActivity);
    }

    /**
     * Unwraps the ListView inside the pull-to-refresh view and waits for n rows, so callers can
     * read rows straight away.
     */
    private ListView rows(int id, int n) throws Exception {
        ListView list = ((PullToRefreshListView) view(id)).getRefreshableView();
        waitForRows(list, n);
        return list;
    }

    @Test
    public void guestSeesLoginHeaderAndEveryEntryOpensLogin() throws Exception {
        openMyPlatform();
        assertEquals("您还没有登录", text(R.id.tv_myplatform_myname));
        assertEquals("登录后可查看推荐、团队和佣金", text(R.id.tv_myplatform_mytel));
        // For a guest the settings button carries the login label.
        assertEquals(activity.getString(R.string.login_space), text(R.id.btn_myplatform_set));
        for (int entry : ENTRIES) {
            click(entry);
            assertTrue(screen() instanceof LoginActivity);
            back();
        }
    }

    @Test
    public void signedInSeesOwnHeaderAndEntries() throws Exception {
        signIn();
        openMyPlatform();
        assertEquals("张伟", text(R.id.tv_myplatform_myname));
        assertEquals("电话：13800000000", text(R.id.tv_myplatform_mytel));
        assertEquals("设置", text(R.id.btn_myplatform_set));
        final ImageView photo = (ImageView) view(R.id.image_mp_myphoto);
        // the served picture (240x180) replaces the square placeholder
        waitFor(() -> {
            Drawable d = photo.getDrawable();
            // For 240x180 the check gives 240*3 = 720 = 180*4, while for any non-empty square
            // placeholder 3w never equals 4w, so only the served picture passes.
            return d != null && d.getIntrinsicWidth() * 3 == d.getIntrinsicHeight() * 4;
        });

        // A signed-in user's settings entry opens the personal settings screen, not the login
        // page.
        click(R.id.btn_myplatform_set);
        assertTrue(screen() instanceof PersonalSetActivity);
        assertEquals("张伟", text(R.id.tv_ps_name));
        assertEquals(PHONE, text(R.id.tv_ps_tel));
        assertEquals("6225880212345678", text(R.id.tv_ps_card));
        back();

        click(R.id.btn_myplatform_recommend_house);
        assertTrue(screen() instanceof MyRecommendActivity);
        rows(R.id.listview_myrecommend, 2);
        back();

        click(R.id.btn_myplatform_commission);
        assertTrue(screen() instanceof CommissionActivity);
        ListView commissions = rows(R.id.listview_commission, 6);
        // a pull-down that fails keeps the six rows, and the next pull-up asks for what follows them
        PullToRefreshListView pull = (PullToRefreshListView) view(R.id.listview_commission);
        // The address is saved so that finally restores it even if the wait below times out.
        String server = HttpRequestUtil.getServer();
        HttpRequestUtil.setServer(server + "files/"); // the backend answers 404 there
        try {
            pull.setRefreshing();
            // The wait needs both the exception toast and the end of refreshing, so the rows are
            // counted only after the failed request has settled.
            waitFor(() -> activity.getString(R.string.exception_msg).equals(toast()) && !pull.isRefreshing());
        } finally {
            HttpRequestUtil.setServer(server);
        }
        // The six rows survive the failed refresh, and the pull-up brings a seventh, which shows
        // the paging position was not reset by the failure.
        pullUp(pull);
        waitForRows(commissions, 7);
        assertEquals(7, rowCount(commissions));
        back();

        click(R.id.btn_myplatform_myteam);
        assertTrue(screen() instanceof MyTeamActivity);
        rows(R.id.listview_myteam, 6);
        // The header shows the team total of seven while the list holds only the first six rows.
        assertEquals("目前共有 7 名队员", text(R.id.tv_myteam_count));
        click(R.id.btn_myteam_invite);
        final Intent[] sms = new Intent[1];
        waitFor(() -> (sms[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        String site = HttpRequestUtil.getServer().replaceAll("/$", "");
        // The invite link is the site's register page with the user's own number as the tj
        // parameter.
        assertEquals("我在用新房经纪人平台找新房、推荐客户拿佣金，快来加入：" + site
                + "/index.php?c=users&a=register&tj=" + PHONE, sms[0].getStringExtra("sms_body"));
        back();

        click(R.id.btn_myplatform_message);
        ListView messages = rows(R.id.listview_message, 6);
        // Item positions count header views, so the first message sits just after them.
        int first = messages.getHeaderViewsCount();
        messages.performItemClick(null, first, messages.getAdapter().getItemId(first));
        idle();
        assertTrue(screen() instanceof MessageDetailActivity);
        waitFor(() -> text(R.id.tv_messagedetail_author).equals("佣金到账通知"));
        // The time is formatted from epoch milliseconds in the local zone on both sides, so the
        // check holds in any time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1400500000000L)),
                text(R.id.tv_messagedetail_time));
        assertTrue(text(R.id.tv_messagedetail_content).contains("佣金8000元"));
    }

    @Test
    public void favouritesShowAnyBuildingAndNarrowByType() throws Exception {
        signIn();
        // 水上新城 (住宅, no coupon) and 南京路公馆 (公寓)
        HttpRequestUtil.getInstance().addCollection("3", "1");
        HttpRequestUtil.getInstance().addCollection("2", "1");
        // Both favourites are added before the screen opens, so its first load already contains
        // them.
        openMyPlatform();
        click(R.id.btn_myplatform_mycollection);
        final ListView list = ((PullToRefreshListView) view(R.id.listview_mycollection)).getRefreshableView();
        waitFor(() -> names(list).contains("水上新城") && names(list).contains("南京路公馆"));

        click(R.id.tv_hl_type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = (ListView) dialog.findViewById(R.id.listview_hl_popupwindow);
        // Each option is a map whose "filter" key holds the label, and the matching one is clicked
        // with its position also used as its id.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if ("公寓".equals(((Map<?, ?>) options.getAdapter().getItem(i)).get("filter"))) {
                options.performItemClick(null, i, i);
            }
        }
        idle();
        assertEquals("公寓", text(R.id.tv_hl_type));
        waitFor(() -> names(list).contains("南京路公馆"));
        // After the filter, the house (住宅) building must be gone from the list.
        assertFalse(names(list).contains("水上新城"));
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp") // a screen shorter than the message list
    public void messageHeadRowStaysFirstWhileRowsAreReused() throws Exception {
        signIn();
        openMyPlatform();
        click(R.id.btn_myplatform_message);
        ListView messages = rows(R.id.listview_message, 6);
        // This is the adapter position of the last message: the count minus the footers minus one,
        // because the headers sit before it.
        int last = messages.getAdapter().getCount() - messages.getFooterViewsCount() - 1;
        // a finger scroll to the end and back: rows leaving the screen are reused for rows coming in
        for (int i = 0; i < 100 && messages.getLastVisiblePosition() < last; i++) {
            messages.scrollListBy(20);
            assertHeadOnlyOnFirstRow(messages);
        }
        assertTrue(messages.getLastVisiblePosition() >= last);
        for (int i = 0; i < 100 && messages.getFirstVisiblePosition() > messages.getHeaderViewsCount(); i++) {
            messages.scrollListBy(-20);
            assertHeadOnlyOnFirstRow(messages);
        }
        assertEquals(messages.getHeaderViewsCount(), messages.getFirstVisiblePosition());
    }

    /** The head layout ("最新消息" above the row) shows on message 0 and on no other. */
    private static void assertHeadOnlyOnFirstRow(ListView list) {
        int rows = rowCount(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Subtracting the headers from the child's adapter position gives the message index;
            // header and footer children fall outside 0 to rows-1 and are skipped.
            int row = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (row >= 0 && row < rows) {
                // A row built with the head layout has a TextView as its first child; plain rows
                // do not.
                boolean head = ((ViewGroup) list.getChildAt(i)).getChildAt(0) instanceof TextView;
                assertEquals("row " + row, row == 0, head);
            }
        }
    }

    @Test
    public void recycledFavouriteRowKeepsNoTextOfTheRowBefore() {
        MyCollection first = new MyCollection();
        first.setName("水上新城");
        first.setPrice("9800");
        first.setReprice("5000");
        first.setAreaname("南开区");
        MyCollectionAdapter adapter = new MyCollectionAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(first, new MyCollection()));
        // The view made for row 0 is passed back as convertView for row 1, the way a ListView
        // reuses rows, and the blank second item must leave every text field empty.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        for (int id : new int[] { R.id.tv_hl_housename, R.id.tv_hl_avg_price, R.id.tv_hl_city, R.id.tv_hl_info }) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Only data rows are collected, with headers and footers skipped, and each item is cast to
        // MyCollection.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((MyCollection) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}

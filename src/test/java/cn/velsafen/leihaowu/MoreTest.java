/*
 * Exercises the More tab. Feedback and online consultation both reject an empty submission and
 * clear their field after a send. The info screens open and return. The call, share and
 * clear-cache entries produce a dial intent, an SMS intent and a toast. Logging out goes through a
 * confirm dialog, where cancelling keeps the session and confirming clears it and shows the login
 * page.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cn.velsafen.leihaowu.activity.AboutUsActivity;
import cn.velsafen.leihaowu.activity.FeedBackActivity;
import cn.velsafen.leihaowu.activity.LoginActivity;
import cn.velsafen.leihaowu.activity.MoreActivity;
import cn.velsafen.leihaowu.activity.OnlineConsultActivity;
import cn.velsafen.leihaowu.activity.RecommendFlowsheetActivity;
import cn.velsafen.leihaowu.util.HttpRequestUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AppTestBase {

    private void openMore() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_more).performClick();
        idle();
    }

    /**
     * Every child screen is left with its back button, and the assertion checks that the More
     * screen is on top again.
     */
    private void back() {
        click(R.id.btn_back);
        assertTrue(screen() instanceof MoreActivity);
    }

    /**
     * The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
     * removes the intent from the queue, so it is read only once.
     */
    private Intent nextIntent() throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void feedbackAndConsultRefuseEmptyThenSendAndClear() throws Exception {
        signIn();
        openMore();
        // Each row holds the entry button, the screen class it must open and the id of its text
        // field, so both screens run through one loop.
        Object[][] screens = { { R.id.btn_feedback, FeedBackActivity.class, R.id.et_suggest },
                { R.id.btn_onlineconsult, OnlineConsultActivity.class, R.id.onlineconsult_content } };
        for (Object[] s : screens) {
            click((Integer) s[0]);
            assertEquals(s[1], screen().getClass());
            final int field = (Integer) s[2];
            click(R.id.btn_submit);
            // An empty field is refused with a toast before anything is sent.
            assertEquals("请输入内容", toast());
            type(field, "希望增加更多楼盘");
            click(R.id.btn_submit);
            waitFor(() -> "提交成功".equals(toast()));
            // The field is emptied after a successful send.
            assertEquals("", text(field));
            back();
        }
    }

    @Test
    public void infoScreensCallClearCacheAndShare() throws Exception {
        openMore();
        click(R.id.btn_aboutus);
        assertTrue(screen() instanceof AboutUsActivity);
        assertTrue(text(R.id.tv_aboutus).startsWith("本应用为房产经纪人提供"));
        back();
        click(R.id.btn_recommendflowsheet);
        assertTrue(screen() instanceof RecommendFlowsheetActivity);
        back();

        click(R.id.btn_call);
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialler with the number filled in and does not place the call.
        assertEquals("tel:4008001234", dial.getDataString());

        click(R.id.btn_clearcache);
        assertEquals("已经清除缓存", toast());

        click(R.id.btn_friendshare);
        Intent sms = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The empty smsto: address leaves the recipient to the user.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("我在用新房经纪人平台找新房、推荐客户拿佣金，快来加入："
                + HttpRequestUtil.getServer().replaceAll("/$", ""), sms.getStringExtra("sms_body"));
    }

    @Test
    public void logOutCancelKeepsUserConfirmClearsAndOpensLogin() throws Exception {
        signIn();
        openMore();
        click(R.id.btn_exit);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(app().getLoginInfo());
        assertNotNull(app().getUserInfo());
        assertTrue(screen() instanceof MoreActivity);

        click(R.id.btn_exit);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(app().getLoginInfo());
        assertNull(app().getUserInfo());
        assertTrue(screen() instanceof LoginActivity);
    }
}

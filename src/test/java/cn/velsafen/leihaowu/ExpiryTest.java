package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import cn.velsafen.framework.expiredate.CheckExpireDate;
import cn.velsafen.leihaowu.activity.HouseListActivity;
import cn.velsafen.leihaowu.util.HttpRequestUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExpiryTest extends AppTestBase {

    private static final String TIP = "本应用的使用期限已于2014-01-01到期，请联系开发商续期后再使用。";

    @Test
    public void refusalShowsTheServersTipWithNoWayToCancel() throws Exception {
        launch();
        CheckExpireDate.checkByURL(activity, HttpRequestUtil.getServer() + "api/getvalidate/id:leihaowu");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && TIP.equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // its only button exits the process: never pressed here
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void unreachableLicenceServerAtStartLeavesTheAppRunning() throws Exception {
        launch();
        // the start check was queued first on the serial AsyncTask executor, so it is over when the list loads
        waitForRows(((PullToRefreshListView) view(R.id.listview_houselist)).getRefreshableView(), 6);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(screen() instanceof HouseListActivity);
    }
}

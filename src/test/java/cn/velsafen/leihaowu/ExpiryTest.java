/*
 * Checks that starting the app leaves the licence refusal dialog over the house list, not
 * cancelable and with only its positive button visible.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import cn.velsafen.leihaowu.activity.HouseListActivity;

import org.junit.Test;

public class ExpiryTest extends AppTestBase {

    @Test
    public void startShowsTheLicenceRefusalWithNoWayToCancel() throws Exception {
        launch(); // waits for the dialog with the server's tip
        AlertDialog dialog = expiryDialog();
        // its only button exits the process: never pressed here
        assertTrue(dialog.isShowing());
        // Not cancelable means the back key and outside taps cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // The negative button exists but is hidden, so the positive one is the only choice.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(screen() instanceof HouseListActivity);
    }
}

/*
 * Drives the login screen through the AppTestBase helpers. It reaches the login page as a guest
 * from the platform tab. A short number, an empty password and a wrong password are each refused
 * with a toast, and no login info is stored. A correct sign-in must start the tab host, finish
 * this host and keep the user's details in the application. After the session is cleared, the
 * login page is reopened to check that the number and the photo path are remembered in the
 * "MyUserInfo" preferences and that the photo is drawn.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.velsafen.leihaowu.activity.LoginActivity;
import cn.velsafen.leihaowu.activity.TabActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void refusesBadInputThenSignsInAndRemembersNumberAndPhoto() throws Exception {
        openLogin();
        type(R.id.et_phonenum, "1380000");
        type(R.id.et_password, PASSWORD);
        click(R.id.btn_next);
        // A seven-digit number is refused on the screen itself, so the toast is already there
        // without waiting for a request.
        assertEquals(activity.getString(R.string.invalid_phonenumber), toast());
        type(R.id.et_phonenum, PHONE);
        type(R.id.et_password, "");
        click(R.id.btn_next);
        assertEquals(activity.getString(R.string.password_required), toast());
        type(R.id.et_password, "654321");
        click(R.id.btn_next);
        // The wrong password is only rejected by the backend, so its toast arrives later and
        // waitFor polls for it.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(app().getLoginInfo());

        type(R.id.et_password, PASSWORD);
        click(R.id.btn_next);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below can still read it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing()); // the new tab host replaces the one with the login page
        assertEquals(PHONE, app().getLoginInfo().getTel());
        assertEquals(1001, app().getUserInfo().getHouse_agentid());
        assertEquals("张伟", app().getUserInfo().getName());

        // next time (signed out again) the login screen shows the remembered number and photo
        app().setLoginInfo(null);
        app().setUserInfo(null);
        openLogin();
        assertEquals(PHONE, text(R.id.et_phonenum));
        assertEquals("files/pic/u1.png", activity.getSharedPreferences("MyUserInfo", 0).getString("pic", ""));
        final ImageView photo = (ImageView) view(R.id.iv_headphoto);
        // The wait ends only when the bitmap was not made from the placeholder frame resource,
        // which shows the remembered picture was loaded instead of the default.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable) photo.getDrawable())
                .getBitmap()).getCreatedFromResId() != R.drawable.ic_filter_frame_image);
    }

    /**
     * The message entry sends a guest to the login page, so the final assertion fails if a session
     * is still set.
     */
    private void openLogin() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_myplatform).performClick();
        idle();
        click(R.id.btn_myplatform_message);
        assertTrue(screen() instanceof LoginActivity);
    }
}

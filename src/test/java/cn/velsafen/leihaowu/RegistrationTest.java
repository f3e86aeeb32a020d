/*
 * Runs sign-up from end to end. It starts from the guest login entry and requests an auth code. It
 * reads the six-digit code from what the backend prints, asks again while that code is live, and
 * watches the resend countdown. It then enters the code, is refused once for mismatched passwords,
 * registers, and signs in with the new account. System.out is redirected to a buffer only while
 * the code is requested and restored in finally.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.velsafen.leihaowu.activity.ConfirmAuthCodeActivity;
import cn.velsafen.leihaowu.activity.GetAuthCodeActivity;
import cn.velsafen.leihaowu.activity.LoginActivity;
import cn.velsafen.leihaowu.activity.RegisterActivity;
import cn.velsafen.leihaowu.activity.TabActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class RegistrationTest extends AppTestBase {

    /**
     * This number differs from PHONE, so registration creates a new account.
     */
    private static final String NEW_PHONE = "13900000003";

    @Test
    public void codeConfirmRegisterThenLogin() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_myplatform).performClick();
        idle();
        // For a guest the settings entry opens the login page, where the register button is.
        click(R.id.btn_myplatform_set);
        click(R.id.btn_register);
        assertTrue(screen() instanceof GetAuthCodeActivity);

        // the backend stand-in "sends" the SMS by printing it on its output
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Auto-flush writes every print into the buffer at once, and UTF-8 matches the charset
        // used to decode it below.
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            type(R.id.et_phonenum, NEW_PHONE);
            click(R.id.btn_next);
            waitFor(() -> screen() instanceof ConfirmAuthCodeActivity);
        } finally {
            System.setOut(out);
        }
        // The code is the six digits after "SMS to <number>: ", and find fails the assertion if
        // nothing was printed for this number.
        Matcher m = Pattern.compile("SMS to " + NEW_PHONE + ": (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(m.find());
        String code = m.group(1);

        // back, and ask again while the code is live: told how long it lasts, and on to the code screen
        click(R.id.btn_back);
        assertTrue(screen() instanceof GetAuthCodeActivity);
        type(R.id.et_phonenum, NEW_PHONE);
        click(R.id.btn_next);
        waitFor(() -> screen() instanceof ConfirmAuthCodeActivity);
        // The second request only reports how long the code has left, so the captured code is
        // still the one to enter.
        assertTrue(toast().startsWith("验证码有效时间还剩"));

        waitFor(() -> text(R.id.tv_regetauthcode).matches("\\d+秒后重新获取"));
        final int first = Integer.parseInt(text(R.id.tv_regetauthcode).replaceAll("\\D", ""));
        // The countdown starts at no more than 180 seconds and the label is not clickable while it
        // runs.
        assertTrue(first <= 180);
        assertFalse(view(R.id.tv_regetauthcode).isClickable());
        // The label must tick down by exactly one, written with the same string resource the
        // screen uses.
        waitFor(() -> text(R.id.tv_regetauthcode).equals(activity.getString(R.string.authcode_resend_tip, first - 1)));

        type(R.id.et_authcode, code);
        click(R.id.btn_next);
        waitFor(() -> screen() instanceof RegisterActivity);

        type(R.id.et_realname, "测试三");
        type(R.id.et_password, "abc123");
        type(R.id.et_password_again, "abc124");
        click(R.id.btn_register);
        // Mismatched passwords are refused with a toast before any request is made.
        assertEquals(activity.getString(R.string.reg_error_password_mismatch), toast());
        type(R.id.et_password_again, "abc123");
        click(R.id.btn_register);
        waitFor(() -> screen() instanceof LoginActivity);
        // The success toast is shown once the login page is back.
        assertEquals("注册成功", toast());

        type(R.id.et_phonenum, NEW_PHONE);
        type(R.id.et_password, "abc123");
        click(R.id.btn_next);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NEW_PHONE, app().getLoginInfo().getTel());
        assertEquals("测试三", app().getUserInfo().getName());
    }
}

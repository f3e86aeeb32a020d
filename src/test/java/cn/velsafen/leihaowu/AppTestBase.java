/*
 * A shared harness for Robolectric tests: a backend on a local port, the app started through
 * TabActivity, and helpers that find views in the current tab's fragment, click, type and wait.
 * Waiting works by polling: background threads run in real time while the main looper is advanced
 * by hand. So every helper that expects an answer from the network waits with waitFor rather than
 * with idle alone.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.velsafen.leihaowu.activity.TabActivity;
import cn.velsafen.leihaowu.application.MyApplication;
import cn.velsafen.leihaowu.util.HttpRequestUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in and drives the app as TabActivity joins it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    /**
     * Set by launch. screen, view and the helpers built on them need launch to run first.
     */
    protected TabActivity activity;

    /** The licence stand-in's refusal, as the start's expiry check shows it. */
    public static final String EXPIRY_TIP = "本应用的使用期限已于2014-01-01到期，请联系开发商续期后再使用。";

    /** Runs before Robolectric creates MyApplication, whose start asks the licence route; 18080 is server_url's port. */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start(18080);
    }

    /**
     * Lets the pictures a test's screens asked for arrive before the test ends. The image helper
     * keeps pending downloads in a static map, so one cut off here would hold back every later
     * request for the same picture.
     */
    @After
    public void finishImageDownloads() throws Exception {
        // The field name must match the image helper library's own, or getDeclaredField throws and
        // every test errors here.
        Field field = UrlImageViewHelper.class.getDeclaredField("mPendingDownloads");
        field.setAccessible(true);
        Map<?, ?> pending = (Map<?, ?>) field.get(null);
        // Polled with waitFor, so a download that never finishes fails the test after 15 s.
        waitFor(pending::isEmpty);
    }

    /** Starts the app and waits for the start's expiry dialog; tests drive the screens behind it. */
    protected TabActivity launch() throws Exception {
        // setup() creates, starts, resumes and shows the activity on the main looper in one call.
        activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The dialog appears only after the licence answer arrives, so it has to be polled for.
        waitFor(() -> expiryDialog() != null);
        return activity;
    }

    protected static AlertDialog expiryDialog() {
        // Matches by message text, so EXPIRY_TIP must equal the app's wording exactly.
        // String.valueOf turns a missing message into "null", which never matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && EXPIRY_TIP.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    protected MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs the seed agent in through the client, as LoginActivity does. */
    protected void signIn() {
        // Runs synchronously on the test thread and bypasses the login screen. login must come
        // first, since getUserInfo takes the realname from its answer.
        app().setLoginInfo(HttpRequestUtil.getInstance().login(PHONE, PASSWORD).getInfo());
        app().setUserInfo(HttpRequestUtil.getInstance()
                .getUserInfo(app().getLoginInfo().getRealname(), PHONE).getInfo());
    }

    protected static void idle() {
        // Runs only what is already due on the main looper. Delayed posts and work still on
        // background threads are not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15 s real-time deadline; fail throws AssertionError, which ends the test.
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // The real sleep lets background threads progress, since the main looper's clock does
            // not move on its own.
            Thread.sleep(10);
            // also runs what views post with a delay (pull-to-refresh animations)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    protected View view(int id) {
        // getView() is null until the fragment's view is created, so this throws before then.
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets the text directly without idling; text watchers still fire synchronously.
     */
    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        // Idles so that work posted by the click handler runs; answers from the network still need
        // waitFor.
        idle();
    }

    /** Does what a user's pull-up on the list does: asks the screen for the next page. */
    @SuppressWarnings("unchecked")
    protected static void pullUp(PullToRefreshListView list) throws Exception {
        // Nothing is idled here, so the caller must wait for the next page itself.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
    }

    /** Waits until the background work of AsyncTasks started so far has run; their results are not yet delivered. */
    protected static void awaitBackground() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it. Tasks sent to another executor are not covered.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(15, TimeUnit.SECONDS);
    }

    protected static String toast() {
        // The text of the most recent toast in this test, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** How many data rows the list shows (header and footer rows of the pull list aside). */
    protected static int rowCount(ListView list) {
        // Example: an adapter count of 12 with one header and one footer gives 10.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits until the list shows at least n rows (header and footer rows of the pull list aside). */
    protected static void waitForRows(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rowCount(list) >= n;
            }
        });
    }

    /** Taps row n of the list (0 = first data row), as a user's tap does. */
    protected static void tapRow(ListView list, int n) {
        // Adapter positions include header rows, so n = 0 with one header is position 1.
        int position = list.getHeaderViewsCount() + n;
        View row = list.getAdapter().getView(position, null, list);
        // Fires the list's OnItemClickListener with the same position and id that a real tap would
        // pass.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }
}

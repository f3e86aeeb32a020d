/*
 * Drives the version-update check from the app's More tab and covers its outcomes. A newer server
 * version opens an offer; accepting it shows an UpdateDialog, downloads the package and starts an
 * ACTION_VIEW install intent. That package must match, byte for byte, the class path resource
 * backend/files/update/leihaowu.apk. A response without Content-Length must end in
 * EXCEPTION_TIME_OUT, never in a finished file. An equal version code gives the up-to-date toast,
 * and a 404 gives the error toast.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import cn.velsafen.leihaowu.util.FileDownloader;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.widget.UpdateDialog;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VersionUpdateTest extends AppTestBase {

    /**
     * Launches, switches to the rb_tab_more tab and runs pending UI work before clicking
     * btn_version_update, so that tab's page is in place when the button is clicked.
     */
    private void tapVersionUpdate() throws Exception {
        launch();
        activity.findViewById(R.id.rb_tab_more).performClick();
        idle();
        click(R.id.btn_version_update);
    }

    /**
     * String.valueOf turns a missing message into "null", so a dialog without one fails the prefix
     * test instead of throwing; the prefix is what tells the offer apart from other AlertDialogs.
     */
    private static boolean offerShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // the loading dialog is an AlertDialog too
        return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith("发现新版本：");
    }

    @Test
    public void newerVersionDownloadsTheWholePackageAndStartsItsInstall() throws Exception {
        byte[] served;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("backend/files/update/leihaowu.apk")) {
            served = in.readAllBytes();
        }
        assertNotEquals(0, served.length % 5); // the last range must take the remainder
        tapVersionUpdate();
        waitFor(() -> offerShown());
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Accepting the offer must replace it with the dialog that holds the pb_download bar
        // checked below.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpdateDialog);
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // hands each started intent out only once and a later poll would otherwise see null.
        final Intent[] install = new Intent[1];
        // Waits for both the install intent and the progress dialog closing, in either order.
        waitFor(() -> (install[0] != null || (install[0] = shadowOf(activity).getNextStartedActivity()) != null)
                && !progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_download)).getProgress());
        // The file the intent points at must hold every served byte in order, so a dropped or
        // shifted range fails here.
        assertArrayEquals(served, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void packageServedWithoutALengthFailsInsteadOfFinishingEmpty() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked, so no Content-Length
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        server.start();
        try {
            final List<Integer> messages = new ArrayList<Integer>();
            final File[] done = new File[1];
            // Messages run on the main looper, so they are recorded only as that looper is run.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    messages.add(msg.what);
                }
            };
            new FileDownloader(3, "http://127.0.0.1:" + server.getAddress().getPort() + "/leihaowu.apk", null,
                    app().getCacheDir() + "/", app(), handler) {
                public void init() {
                }

                public void finished(File file) {
                    done[0] = file;
                }
            }.startDownload();
            // Returns once the downloader reports a timeout; finished must never have been called.
            waitFor(() -> messages.contains(FileDownloader.EXCEPTION_TIME_OUT));
            assertNull(done[0]);
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            server.stop(0);
        }
    }

    @Test
    public void sameVersionSaysLatestAndFailedRequestSaysSo() throws Exception {
        // the installed app is already at the server's version code (2)
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        tapVersionUpdate();
        waitFor(() -> "当前已经是最新版本".equals(toast()));
        // The up-to-date path must not also open the offer.
        assertFalse(offerShown());

        // a base path under which the backend has no api/version route: it answers 404
        String server = HttpRequestUtil.getServer();
        HttpRequestUtil.setServer(server + "files/");
        try {
            click(R.id.btn_version_update);
            waitFor(() -> activity.getString(R.string.exception_msg).equals(toast()));
        } finally {
            HttpRequestUtil.setServer(server);
        }
    }
}

/*
 * Checks ImageAdapter's position wrapping and tap behaviour. A recording UrlDownloader is placed
 * first in UrlImageViewHelper's downloader list, so loads of test: URLs are captured instead of
 * fetched. Two adapters over three pictures create pages at large positions, and the recorded URLs
 * show which picture each position maps to. Tapping each image shows that only the adapter built
 * with the extra true flag opens BigImageActivity with the picture list and index.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import cn.velsafen.leihaowu.activity.BaseActivity;
import cn.velsafen.leihaowu.activity.BigImageActivity;
import cn.velsafen.leihaowu.adapter.ImageAdapter;

import com.koushikdutta.urlimageviewhelper.UrlDownloader;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ImageAdapterTest extends AppTestBase {

    /** Records the URLs UrlImageViewHelper is asked to load, and ends each download with nothing loaded. */
    private final List<String> requested = new ArrayList<String>();
    private final UrlDownloader recorder = new UrlDownloader() {
        public void download(Context c, String url, String filename, UrlDownloaderCallback cb, Runnable done) {
            // The lock is needed because download may run off the main thread while the wait below
            // reads the list. Calling done at once ends each load with nothing shown.
            synchronized (requested) {
                requested.add(url);
            }
            done.run();
        }

        public boolean allowCache() {
            // With no cache, every load of a URL reaches download and is recorded.
            return false;
        }

        public boolean canDownloadUrl(String url) {
            // Only test: URLs are claimed; any other URL is left to the remaining downloaders.
            return url.startsWith("test:");
        }
    };

    @Test
    public void positionsWrapAndATapOpensTheBigImageOnlyWhenAsked() throws Exception {
        launch();
        final BaseActivity screen = (BaseActivity) screen();
        List<String> pics = Arrays.asList("test://pic/0", "test://pic/1", "test://pic/2");
        // Index 0 puts the recorder ahead of the built-in downloaders; finally removes it so other
        // tests load normally.
        UrlImageViewHelper.getDownloaders().add(0, recorder);
        try {
            FrameLayout pager = new FrameLayout(activity);
            View plain = (View) new ImageAdapter(screen, pics, R.layout.gallery_item_buildingdetail, R.id.iv_gallery)
                    .instantiateItem(pager, 3 * 5000 + 1);
            View zoomable = (View) new ImageAdapter(screen, pics, true, R.layout.gallery_item_buildingdetail,
                    R.id.iv_gallery).instantiateItem(pager, 3 * 5000 + 2);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (requested) {
                        return requested.containsAll(Arrays.asList("test://pic/1", "test://pic/2"));
                    }
                }
            });
            // pic/0 is never requested, confirming each page asked only for its wrapped index.
            assertFalse(requested.contains("test://pic/0"));

            plain.findViewById(R.id.iv_gallery).performClick();
            idle();
            // The plain adapter's tap leaves the same screen current.
            assertSame(screen, screen());

            zoomable.findViewById(R.id.iv_gallery).performClick();
            idle();
            Fragment big = screen();
            assertTrue(big instanceof BigImageActivity);
            Bundle args = big.getArguments();
            assertEquals(pics, args.getStringArrayList("imagePathes"));
            // The position passed is the wrapped index 2, not the raw 15002.
            assertEquals(2, args.getInt("position"));
        } finally {
            UrlImageViewHelper.getDownloaders().remove(recorder);
        }
    }
}

/*
 * Runs the whole app once. It launches through AppTestBase, waits for the house list's first row,
 * prints the visible text, renders the window to a PNG and prints the expiry dialog's message. The
 * qualifiers give a 360x640 dp screen at xhdpi, which is 720x1280 px.
 */
package cn.velsafen.leihaowu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as README says: backend stand-in on 127.0.0.1, then TabActivity under
 * Robolectric; prints what the first screen shows, saves target/first-screen.png, then prints the
 * expiry dialog that the start's licence check shows over it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        launch();
        // The pull list wraps a plain ListView, and rows are counted on that inner view.
        ListView list = ((PullToRefreshListView) view(R.id.listview_houselist)).getRefreshableView();
        waitForRows(list, 1);
        View root = activity.getWindow().getDecorView();
        // A fresh layout pass, run by idle, gives the decor view its size; createBitmap rejects a
        // width or height of 0.
        root.requestLayout();
        idle();
        System.out.println("==== first screen ====");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Throws if the target directory does not exist.
        FileOutputStream out = new FileOutputStream("target/first-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("==== saved target/first-screen.png ====");
        System.out.println("==== expiry dialog (the licence stand-in refuses) ====");
        System.out.println(shadowOf(expiryDialog()).getMessage());
    }

    /**
     * Walks depth-first in child order. An invisible or gone view hides its whole subtree, and
     * buttons print too, since they are TextViews.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

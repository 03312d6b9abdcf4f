/*
 * Runs the home screen under Robolectric with native graphics, so draw() produces real pixels. It
 * lists the desktop cells and start-menu entries and captures two screenshots at a fixed 1080 by
 * 1920 size.
 */
package com.Dorvero.computerlauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_MainActivity;
import com.optyx.computerlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: brings up the home screen, prints what the desktop and
 * the start menu show, and saves screenshots to target/home-screen.png and
 * target/start-menu.png. Not part of the plain
 * test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenRunner {

    @Test
    public void start() throws Exception {
        Dorvero_MainActivity activity = Robolectric.buildActivity(Dorvero_MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        shot(root, "target/home-screen.png");
        GridView desktop = activity.findViewById(R.id.grid_view);
        for (int i = 0; i < desktop.getChildCount(); i++) {
            System.out.println("desktop cell " + i + ": '" + ((TextView) desktop.getChildAt(i).findViewById(R.id.tv_name)).getText() + "'");
        }
        activity.findViewById(R.id.btn_start).performClick();
        shot(root, "target/start-menu.png");
        ListView startMenu = activity.findViewById(R.id.lv_start_menu);
        for (int i = 0; i < startMenu.getAdapter().getCount(); i++) {
            // Builds each row with no recycled view, so every entry is printed even if the list
            // has not laid it out.
            View row = startMenu.getAdapter().getView(i, null, startMenu);
            // Header rows have no tv_app_name, so their letter is read from
            // list_item_section_text.
            TextView text = row.findViewById(row.findViewById(R.id.tv_app_name) != null ? R.id.tv_app_name : R.id.list_item_section_text);
            System.out.println("start menu: " + text.getText());
        }
    }

    private void shot(View root, String path) throws Exception {
        // The first pass lays out the views and then waits and idles. The second pass lays them
        // out again so content loaded in the meantime is sized before drawing.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (pass == 0) {
                Thread.sleep(500); // the start menu's icons load on Picasso's thread, then fade in
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        // The bitmap matches the laid-out size, so the whole window is captured.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}

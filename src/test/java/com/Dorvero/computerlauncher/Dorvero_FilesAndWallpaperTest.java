package com.Dorvero.computerlauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.viewpager.widget.ViewPager;

import com.Dorvero.computerlauncher.Dorvero_activity.*;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_QuickLinkDetail;
import com.optyx.computerlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

import static android.app.Activity.*;
import static android.content.Intent.*;
import static android.os.Environment.*;
import static android.preference.PreferenceManager.getDefaultSharedPreferences;
import static android.view.View.*;
import static android.view.View.MeasureSpec.*;
import static com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_MainActivity.scaledImage;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Dorvero_FilesAndWallpaperTest {
    Dorvero_MainActivity m;
    File p;

    @Before
    public void files() throws Exception {
        p = getExternalStoragePublicDirectory(DIRECTORY_PICTURES);
        new File(p, "zdir").mkdirs();
        f("a.txt", 100, 2);
        f("b.jpg", 300, 1);
        f("C.png", 200, 3);
        f("zdir/in.txt", 1, 1);
        m = buildActivity(Dorvero_MainActivity.class).setup().get();
    }

    /** Job 12: a wallpaper picked from the desktop popup becomes the desktop background. */
    @Test
    public void wallpaper() {
        View d = m.getWindow().getDecorView();
        d.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        d.layout(0, 0, 1080, 1920);
        ((GridView) m.findViewById(R.id.grid_view)).getChildAt(1).performLongClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().getItem(1));
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(22, r.requestCode);
        assertEquals(Dorvero_WallpaperActivity.class.getName(), r.intent.getComponent().getClassName());
        Activity w = buildActivity(Dorvero_WallpaperActivity.class, r.intent).setup().get();
        int[] c = {0x1e3a5f, 0x2e7d32, 0x6a1b9a, 0xc62828, 0xef6c00, 0x00838f};
        for (int i = 1; i < 7; i++) {
            w.findViewById(id(w, "wall" + i)).performClick();
            for (int j = 1; j < 7; j++)
                assertEquals(i == j ? VISIBLE : GONE, w.findViewById(id(w, "marker" + j)).getVisibility());
            assertEquals(0xff000000 | c[i - 1], scaledImage.getPixel(0, 0));
        }
        end(w, R.id.iv_done, RESULT_OK);
        shadowOf(m).receiveResult(r.intent, RESULT_OK, null);
        assertSame(scaledImage, ((BitmapDrawable) m.findViewById(R.id.rl_desktop).getBackground()).getBitmap());
        end(buildActivity(Dorvero_WallpaperActivity.class, r.intent).setup().get(), R.id.iv_back, RESULT_CANCELED);
    }

    /** Job 13: quick links; a link or folder opens, a picture opens the viewer. */
    @Test
    public void explorer() {
        ListView q = start(), l = m.findViewById(R.id.lv_files);
        String s = "";
        for (int i = 0; i < q.getCount(); i++)
            s += ((recoveryapps_QuickLinkDetail) q.getItemAtPosition(i)).name + ",";
        assertEquals("Storage,Download,Pictures,DCIM,", s);
        assertEquals("zdir,a.txt,b.jpg,C.png", open(q));
        l.performItemClick(null, 1, 1);
        assertNull(shadowOf(m).getNextStartedActivity());
        l.performItemClick(null, 2, 2);
        Intent v = shadowOf(m).getNextStartedActivity();
        assertEquals(Dorvero_ImageViewerActivity.class.getName(), v.getComponent().getClassName());
        assertEquals(new File(p, "b.jpg").getAbsolutePath(), v.getStringExtra("image_path"));
        l.performItemClick(null, 0, 0);
        assertEquals("in.txt", l.getItemAtPosition(0));
    }

    /** Job 13: sort rules of the file list (folders on top, field, direction). */
    @Test
    public void sorting() {
        ListView q = start();
        assertEquals("zdir,a.txt,b.jpg,C.png", open(q));
        assertEquals("zdir,b.jpg,a.txt,C.png", open(q, "MTIME", 1, true));
        assertEquals("zdir,a.txt,C.png,b.jpg", open(q, "SIZE", 1, true));
        assertEquals("zdir,C.png,b.jpg,a.txt", open(q, "NAME", -1, true));
        assertEquals("a.txt,b.jpg,C.png,zdir", open(q, "NAME", 1, false));
    }

    /** Job 14: image viewer paging, share and details of the page shown. */
    @Test
    public void viewer() {
        open(start());
        Activity v = null;
        ViewPager pg = null;
        for (int i = 2; i < 4; i++) {
            ((ListView) m.findViewById(R.id.lv_files)).performItemClick(null, i, i);
            v = buildActivity(Dorvero_ImageViewerActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
            pg = v.findViewById(R.id.pager);
            assertEquals(2, pg.getAdapter().getCount());
            share(v, i < 3 ? "b.jpg" : "C.png");
        }
        pg.setCurrentItem(1 - pg.getCurrentItem());
        share(v, "b.jpg");
        v.findViewById(R.id.iv_detail).performClick();
        String t = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(t.contains("b.jpg") && t.contains("300 bytes") && t.contains(DateFormat.getDateTimeInstance().format(new Date(1000000))));
    }

    void f(String n, int size, long t) throws Exception {
        File x = new File(p, n);
        Files.write(x.toPath(), new byte[size]);
        x.setLastModified(t * 1000000);
    }

    int id(Activity a, String n) {
        return a.getResources().getIdentifier(n, "id", a.getPackageName());
    }

    void end(Activity w, int b, int code) {
        w.findViewById(b).performClick();
        assertEquals(code, shadowOf(w).getResultCode());
        assertTrue(w.isFinishing());
    }

    ListView start() {
        m.findViewById(R.id.btn_files).performClick();
        assertEquals(VISIBLE, m.findViewById(R.id.fl_file_explorer).getVisibility());
        return m.findViewById(R.id.lv_quick_links);
    }

    String open(ListView q, String f, int dir, boolean top) {
        getDefaultSharedPreferences(m).edit().putString("sortField", f).putInt("sortDir", dir).putBoolean("showDirsOnTop", top).commit();
        return open(q);
    }

    String open(ListView q) {
        q.performItemClick(null, 2, 2);
        ListView l = m.findViewById(R.id.lv_files);
        String s = "";
        for (int i = 0; i < l.getCount(); i++) s += "," + l.getItemAtPosition(i);
        return s.substring(1);
    }

    void share(Activity v, String n) {
        v.findViewById(R.id.iv_share).performClick();
        Intent c = shadowOf(v).getNextStartedActivity(), s = c.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_CHOOSER, c.getAction());
        assertEquals(ACTION_SEND, s.getAction());
        assertEquals(Uri.fromFile(new File(p, n)), s.getParcelableExtra(EXTRA_STREAM));
    }
}

/*
 * Robolectric tests that drive the home activity through the wallpaper picker, the file explorer's
 * quick links and file list, the list's sort settings and the image viewer. Before each test,
 * files() points the public folders at the fake external storage and fills Pictures with three
 * files and a folder of known sizes and times, so that sort orders and details can be predicted.
 * Shared helpers open the explorer, open the Pictures link, read the list back as a comma-joined
 * string and check a share intent.
 */
package com.Dorvero.computerlauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import uk.co.senab.photoview.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import static android.app.Activity.*;
import static android.content.Intent.*;
import static android.os.Environment.*;
import static android.os.Looper.getMainLooper;
import static android.preference.PreferenceManager.getDefaultSharedPreferences;
import static android.view.View.*;
import static android.view.View.MeasureSpec.*;
import static com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_MainActivity.scaledImage;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, which the wallpaper colour checks and the PNG
 * bytes written by writeFile rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Dorvero_FilesAndWallpaperTest {
    Dorvero_MainActivity homeActivity;
    File pictures;

    @Before
    public void files() throws Exception {
        // Pointing the public directories at external storage makes
        // getExternalStoragePublicDirectory return a folder inside the test's storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(getExternalStorageDirectory().toPath());
        pictures = getExternalStoragePublicDirectory(DIRECTORY_PICTURES);
        new File(pictures, "zdir").mkdirs();
        // Scaled by writeFile, the times become a.txt 2,000,000 ms, b.jpg 1,000,000 ms and C.png
        // 3,000,000 ms, with sizes 100, 300 and 200 bytes.
        writeFile("a.txt", 100, 2);
        writeFile("b.jpg", 300, 1);
        writeFile("C.png", 200, 3);
        writeFile("zdir/in.txt", 1, 1);
        homeActivity = buildActivity(Dorvero_MainActivity.class).setup().get();
    }

    /** A wallpaper picked from the desktop popup becomes the desktop background. */
    @Test
    public void wallpaper() {
        View decorView = homeActivity.getWindow().getDecorView();
        // The decor view is measured and laid out at 1080x1920 so that the grid has child cells to
        // long-click.
        decorView.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        decorView.layout(0, 0, 1080, 1920);
        ((GridView) homeActivity.findViewById(R.id.grid_view)).getChildAt(1).performLongClick();
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        // The second popup item must start the wallpaper screen for a result with request code 22.
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().getItem(1));
        ShadowActivity.IntentForResult request = shadowOf(homeActivity).getNextStartedActivityForResult();
        assertEquals(22, request.requestCode);
        assertEquals(Dorvero_WallpaperActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity wallpaperActivity = buildActivity(Dorvero_WallpaperActivity.class, request.intent).setup().get();
        int[] colors = {0x1e3a5f, 0x2e7d32, 0x6a1b9a, 0xc62828, 0xef6c00, 0x00838f};
        // Each of the six wall views must show only its own marker and set scaledImage to its
        // colour. The top-left pixel is compared with that colour made opaque, so wall 1 gives
        // 0xff1e3a5f.
        for (int wall = 1; wall < 7; wall++) {
            wallpaperActivity.findViewById(viewId(wallpaperActivity, "wall" + wall)).performClick();
            for (int marker = 1; marker < 7; marker++)
                assertEquals(wall == marker ? VISIBLE : GONE, wallpaperActivity.findViewById(viewId(wallpaperActivity, "marker" + marker)).getVisibility());
            assertEquals(0xff000000 | colors[wall - 1], scaledImage.getPixel(0, 0));
        }
        finishWith(wallpaperActivity, R.id.iv_done, RESULT_OK);
        // Passing RESULT_OK back to home must make the desktop background draw the very bitmap
        // held in scaledImage.
        shadowOf(homeActivity).receiveResult(request.intent, RESULT_OK, null);
        assertSame(scaledImage, ((BitmapDrawable) homeActivity.findViewById(R.id.rl_desktop).getBackground()).getBitmap());
        // The back button of a fresh wallpaper screen must finish it with RESULT_CANCELED.
        finishWith(buildActivity(Dorvero_WallpaperActivity.class, request.intent).setup().get(), R.id.iv_back, RESULT_CANCELED);
    }

    /** Quick links; a link or folder opens, a picture opens the viewer. */
    @Test
    public void explorer() {
        // Quick links must appear in the order Storage, Download, Pictures, DCIM. Opening Pictures
        // under the default name sort puts zdir first.
        ListView quickLinks = openExplorer(), fileList = homeActivity.findViewById(R.id.lv_files);
        String names = "";
        for (int i = 0; i < quickLinks.getCount(); i++)
            names += ((recoveryapps_QuickLinkDetail) quickLinks.getItemAtPosition(i)).name + ",";
        assertEquals("Storage,Download,Pictures,DCIM,", names);
        assertEquals("zdir,a.txt,b.jpg,C.png", openPictures(quickLinks));
        // Position 1 is a.txt, which is not a picture, so nothing starts. Position 2 is b.jpg,
        // which opens the viewer with its absolute path.
        fileList.performItemClick(null, 1, 1);
        assertNull(shadowOf(homeActivity).getNextStartedActivity());
        fileList.performItemClick(null, 2, 2);
        Intent viewer = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(Dorvero_ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(pictures, "b.jpg").getAbsolutePath(), viewer.getStringExtra("image_path"));
        // Clicking zdir at position 0 enters the folder, so its only file becomes the first item.
        fileList.performItemClick(null, 0, 0);
        assertEquals("in.txt", fileList.getItemAtPosition(0));
    }

    /** Sort rules of the file list (folders on top, field, direction). */
    @Test
    public void sorting() {
        ListView quickLinks = openExplorer();
        // Expected orders follow from the sizes and times set in files(). By time: b (1), a (2), C
        // (3). By size: a (100), C (200), b (300). By name descending: C, b, a. Because b.jpg
        // sorts before C.png, the name sort does not put capitals first. With dirsOnTop false,
        // zdir falls after the files by name.
        assertEquals("zdir,a.txt,b.jpg,C.png", openPictures(quickLinks));
        assertEquals("zdir,b.jpg,a.txt,C.png", openPictures(quickLinks, "MTIME", 1, true));
        assertEquals("zdir,a.txt,C.png,b.jpg", openPictures(quickLinks, "SIZE", 1, true));
        assertEquals("zdir,C.png,b.jpg,a.txt", openPictures(quickLinks, "NAME", -1, true));
        assertEquals("a.txt,b.jpg,C.png,zdir", openPictures(quickLinks, "NAME", 1, false));
    }

    /** Image viewer paging, each page's picture, share and details of the page shown. */
    @Test
    public void viewer() throws Exception {
        openPictures(openExplorer());
        Activity viewerActivity = null;
        ViewPager viewPager = null;
        // Clicking positions 2 and 3 (b.jpg, then C.png) opens a viewer each time. Its pager holds
        // the folder's two pictures, and share sends the picture that was clicked.
        for (int i = 2; i < 4; i++) {
            ((ListView) homeActivity.findViewById(R.id.lv_files)).performItemClick(null, i, i);
            viewerActivity = buildActivity(Dorvero_ImageViewerActivity.class, shadowOf(homeActivity).getNextStartedActivity()).setup().get();
            viewPager = viewerActivity.findViewById(R.id.pager);
            assertEquals(2, viewPager.getAdapter().getCount());
            assertShares(viewerActivity, i < 3 ? "b.jpg" : "C.png");
        }
        int pagesShown = 0;
        // Pictures load asynchronously, so the loop sleeps and advances the main looper, up to 100
        // times, until both pages hold a drawable.
        for (int i = 0; i < 100 && pagesShown < 2; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            pagesShown = 0;
            for (int page = 0; page < viewPager.getChildCount(); page++)
                if (((PhotoView) viewPager.getChildAt(page).findViewById(R.id.iv_image)).getDrawable() != null) pagesShown++;
        }
        assertEquals(2, pagesShown);
        // The last viewer opened on C.png, so switching to the other page must make share and
        // details refer to b.jpg.
        viewPager.setCurrentItem(1 - viewPager.getCurrentItem());
        assertShares(viewerActivity, "b.jpg");
        viewerActivity.findViewById(R.id.iv_detail).performClick();
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // b.jpg was written with time 1, so its details must show 300 bytes and a date of
        // 1,000,000 ms.
        assertTrue(details.contains("b.jpg") && details.contains("300 bytes") && details.contains(DateFormat.getDateTimeInstance().format(new Date(1000000))));
    }

    /** Writes a file of the given size and time; a picture holds a real PNG, padded after its end. */
    void writeFile(String name, int size, long time) throws Exception {
        File file = new File(pictures, name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), name.endsWith(".txt") ? new byte[size] : Arrays.copyOf(png.toByteArray(), size));
        // time is multiplied by a million to get milliseconds, so 3 becomes 3,000,000 ms.
        file.setLastModified(time * 1000000);
    }

    /**
     * Looks up a view id from its resource name, for names built in a loop such as wall1 or
     * marker3. It returns 0 when no such id exists.
     */
    int viewId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Clicks the button, then checks that the screen set the given result code and is finishing.
     */
    void finishWith(Activity wallpaperActivity, int button, int resultCode) {
        wallpaperActivity.findViewById(button).performClick();
        assertEquals(resultCode, shadowOf(wallpaperActivity).getResultCode());
        assertTrue(wallpaperActivity.isFinishing());
    }

    ListView openExplorer() {
        // The files button must make the explorer frame visible before its quick-link list is
        // returned.
        homeActivity.findViewById(R.id.btn_files).performClick();
        assertEquals(VISIBLE, homeActivity.findViewById(R.id.fl_file_explorer).getVisibility());
        return homeActivity.findViewById(R.id.lv_quick_links);
    }

    String openPictures(ListView quickLinks, String sortField, int sortDir, boolean dirsOnTop) {
        // commit writes synchronously, so the following open reads the new sort settings.
        getDefaultSharedPreferences(homeActivity).edit().putString("sortField", sortField).putInt("sortDir", sortDir).putBoolean("showDirsOnTop", dirsOnTop).commit();
        return openPictures(quickLinks);
    }

    String openPictures(ListView quickLinks) {
        // Position 2 is the Pictures link. Each call reopens it, rebuilding the list with the
        // current settings.
        quickLinks.performItemClick(null, 2, 2);
        ListView fileList = homeActivity.findViewById(R.id.lv_files);
        String names = "";
        // Each name gets a leading comma, and substring(1) drops the first one, so the list must
        // not be empty.
        for (int i = 0; i < fileList.getCount(); i++) names += "," + fileList.getItemAtPosition(i);
        return names.substring(1);
    }

    void assertShares(Activity viewerActivity, String name) throws Exception {
        viewerActivity.findViewById(R.id.iv_share).performClick();
        // The share button must start a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(viewerActivity).getNextStartedActivity(), send = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        assertEquals(ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(EXTRA_STREAM);
        // The stream must be a content URI with read permission granted. Reading it through the
        // resolver must yield exactly as many bytes as the file on disk.
        assertEquals("content", uri.getScheme());
        assertTrue((send.getFlags() & FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(new File(pictures, name).length(), viewerActivity.getContentResolver().openInputStream(uri).readAllBytes().length);
    }
}

package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.Dorvero.computerlauncher.recoveryapps_DB.*;
import com.Dorvero.computerlauncher.recoveryapps_handler.recoveryapps_AppIconRequestHandler;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_Attributes;
import com.optyx.computerlauncher.R;
import com.squareup.picasso.Request;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.util.ReflectionHelpers.*;

@RunWith(RobolectricTestRunner.class)
public class Dorvero_MainActivityTest {
    private static final String BLANKS = ",".repeat(17);
    private ActivityController<Dorvero_MainActivity> c;
    private Dorvero_MainActivity a;
    private final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplication());
    private final recoveryapps_DesktopFolderAppDAO folders = new recoveryapps_DesktopFolderAppDAO();

    @Before
    public void setUp() throws Exception {
        install("a.pkg", "Alpha");
        install("b.pkg", "beta");
        install("c.pkg", "apple");
    }

    private void install(String pkg, String label) throws Exception {
        ShadowPackageManager pm = shadowOf(getApplication().getPackageManager());
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".M";
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        pm.addOrUpdateActivity(ai);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(pkg, ai.name), f);
    }

    private static recoveryapps_Attributes at(String name, String pkg) {
        return new recoveryapps_Attributes(name, !pkg.isEmpty(), pkg, pkg + ".M", false);
    }

    private void seed() {
        List<recoveryapps_Attributes> l = new ArrayList<>(List.of(at("Alpha", "a.pkg"), at("Games", ""), at("Work", "")));
        while (l.size() < 20) l.add(at("", ""));
        new recoveryapps_DesktopAppsDAO().saveAll(l);
    }

    private void start() {
        c = Robolectric.buildActivity(Dorvero_MainActivity.class).setup();
        a = c.get();
        lay();
    }

    private void lay() {
        lay(a.getWindow());
    }

    private void lay(Window w) {
        shadowOf(getMainLooper()).idle();
        View r = w.getDecorView();
        r.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        r.layout(0, 0, 1080, 1920);
    }

    private View cell(int i) {
        return ((GridView) a.findViewById(R.id.grid_view)).getChildAt(i);
    }

    private String names() {
        GridView g = a.findViewById(R.id.grid_view);
        List<String> s = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) s.add(((TextView) cell(i).findViewById(R.id.tv_name)).getText().toString());
        return String.join(",", s);
    }

    private static String saved() {
        List<String> s = new ArrayList<>();
        for (recoveryapps_Attributes x : new recoveryapps_DesktopAppsDAO().getAll()) s.add(x.name);
        return String.join(",", s);
    }

    private void tapStart() {
        a.findViewById(R.id.btn_start).performClick();
    }

    private View menu() {
        return a.findViewById(R.id.lv_start_menu);
    }

    private View row(int i) {
        lay();
        return ((ListView) menu()).getChildAt(i);
    }

    private GridView folder() {
        lay(dialog().getWindow());
        return (GridView) shadowOf(dialog()).getView();
    }

    private String rows() {
        String s = "";
        for (int i = 0; i < ((ListView) menu()).getCount(); i++) {
            TextView t = row(i).findViewById(R.id.tv_app_name);
            s += (t != null ? t : (TextView) row(i).findViewById(R.id.list_item_section_text)).getText() + ",";
        }
        return s;
    }

    private void pick(String title) {
        PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
        Menu mm = m.getMenu();
        for (int i = 0; i < mm.size(); i++)
            if (title.equals(mm.getItem(i).getTitle())) shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(mm.getItem(i));
        lay();
    }

    private void opened(String pkg) {
        assertEquals(new ComponentName(pkg, pkg + ".M"), shadowOf(a).getNextStartedActivity().getComponent());
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void drag(int from, int to) {
        cell(from).performLongClick();
        lay();
        cell(from).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DragEvent e = callStaticMethod(DragEvent.class, "obtain");
        for (int act : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            setField(e, "mAction", act);
            cell(to).dispatchDragEvent(e);
        }
        lay();
    }

    private int color(int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /** Job 1: the first start shows the Recycle Bin, blank cells and a sorted, lettered start menu. */
    @Test
    public void homeScreen() {
        start();
        assertEquals("Recycle Bin,," + BLANKS, names());
        tapStart();
        assertEquals(VISIBLE, menu().getVisibility());
        assertEquals("A,Alpha,apple,B,beta,C,Computer Launcher,", rows());
        tapStart();
        assertEquals(GONE, menu().getVisibility());
    }

    /** Job 2: taps open an app, a folder's dialog, and a blank cell closes the start menu. */
    @Test
    public void desktopTaps() {
        seed();
        start();
        cell(0).performClick();
        opened("a.pkg");
        cell(1).performClick();
        assertEquals("Games", shadowOf(dialog()).getTitle());
        tapStart();
        cell(5).performClick();
        assertEquals(GONE, menu().getVisibility());
    }

    /** Job 2: drag mode's menu removes a cell; a blank cell's popup makes a named folder only. */
    @Test
    public void desktopMenus() {
        seed();
        start();
        cell(0).performLongClick();
        lay();
        assertEquals(VISIBLE, cell(0).findViewById(R.id.iv_menu).getVisibility());
        assertEquals(GONE, cell(5).findViewById(R.id.iv_menu).getVisibility());
        cell(0).findViewById(R.id.iv_menu).performClick();
        pick("Remove");
        assertEquals(",Games,Work" + BLANKS, names());
        assertEquals(names(), saved());
        for (String n : new String[]{" ", "Docs"}) {
            cell(5).performLongClick();
            pick("New Folder");
            ((EditText) shadowOf(dialog()).getView()).setText(n);
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            lay();
        }
        assertEquals("Folder name is empty", getTextOfLatestToast());
        assertEquals(",Games,Work,,,Docs" + BLANKS.substring(3), names());
        assertEquals("", new recoveryapps_DesktopAppsDAO().getAll().get(5).pkg);
        assertEquals(names(), saved());
    }

    /** Job 3: drops swap cells, file apps into folders, refuse folders, and the desktop is kept. */
    @Test
    public void dragAndDrop() throws Exception {
        seed();
        start();
        drag(2, 0);
        assertEquals("Work,Games,Alpha" + BLANKS, names());
        drag(0, 1);
        assertEquals("Work cannot be added to Games", getTextOfLatestToast());
        drag(2, 1);
        assertEquals("a.pkg", folders.getByFolder("Games").get(0).pkg);
        String want = "Work,Games," + BLANKS;
        assertEquals(want, names());
        for (int i = 0; i < 100 && !want.equals(saved()); i++) Thread.sleep(50);
        start();
        assertEquals(want, names());
    }

    /** Job 4: the folder dialog opens its apps and removes one on long press. */
    @Test
    public void folderDialog() {
        folders.insert("Games", at("Alpha", "a.pkg"));
        folders.insert("Games", at("beta", "b.pkg"));
        seed();
        start();
        cell(1).performClick();
        AlertDialog d = dialog();
        assertEquals(2, folder().getCount());
        folder().getChildAt(0).performClick();
        opened("a.pkg");
        assertFalse(d.isShowing());
        cell(1).performClick();
        d = dialog();
        folder().getChildAt(1).performLongClick();
        pick("Remove");
        assertEquals(1, folders.getByFolder("Games").size());
        assertNotSame(d, dialog());
        assertEquals("Games", shadowOf(dialog()).getTitle());
        assertEquals(1, folder().getCount());
        assertEquals("Alpha", ((TextView) folder().getChildAt(0).findViewById(R.id.tv_name)).getText());
    }

    /** Job 5: start-menu taps open apps and keep recent apps newest first unless turned off. */
    @Test
    public void startMenuRecent() {
        start();
        for (int i : new int[]{1, 4, 1}) {
            tapStart();
            row(i).performClick();
            assertEquals(GONE, menu().getVisibility());
        }
        opened("a.pkg");
        opened("b.pkg");
        opened("a.pkg");
        assertEquals("a.pkg/a.pkg.M\nb.pkg/b.pkg.M", p.getString("recent_apps", ""));
        p.edit().putBoolean("isRecentAppsEnabled", false).commit();
        tapStart();
        row(2).performClick();
        opened("c.pkg");
        assertEquals("a.pkg/a.pkg.M\nb.pkg/b.pkg.M", p.getString("recent_apps", ""));
    }

    /** Job 5: the start-menu popup adds to the desktop and hides apps, shown marked only if asked. */
    @Test
    public void startMenuPopup() {
        start();
        tapStart();
        row(1).performLongClick();
        pick("Add to Desktop");
        assertEquals("Recycle Bin,Alpha," + BLANKS, names());
        assertEquals(names(), saved());
        row(4).performLongClick();
        pick("Hide");
        assertEquals("A,Alpha,apple,C,Computer Launcher,", rows());
        assertEquals(Collections.singleton("b.pkg"), p.getStringSet("hiddenApps", null));
        p.edit().putBoolean("isShowHiddenApp", true).commit();
        c.pause().resume();
        assertEquals(VISIBLE, row(4).findViewById(R.id.iv_hidden_icon).getVisibility());
        assertEquals(GONE, row(1).findViewById(R.id.iv_hidden_icon).getVisibility());
        row(4).performLongClick();
        pick("Unhide");
        assertEquals(0, p.getStringSet("hiddenApps", null).size());
    }

    /** Job 5: a row's icon is loaded by the key of its app; an unknown key fails. */
    @Test
    public void appIcons() throws Exception {
        start();
        tapStart();
        ImageView icon = row(1).findViewById(R.id.iv_icon);
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertNotNull(icon.getDrawable());
        recoveryapps_AppIconRequestHandler h = new recoveryapps_AppIconRequestHandler(a, a.appItems);
        assertNotNull(h.load(new Request.Builder(recoveryapps_AppIconRequestHandler.getUri("Alphaa.pkg")).build(), 0).getBitmap());
        try {
            h.load(new Request.Builder(recoveryapps_AppIconRequestHandler.getUri("Alphab.pkg")).build(), 0);
            fail();
        } catch (IOException expected) {
        }
    }

    /** Colours: onResume paints the start menu and taskbar, or makes the taskbar transparent. */
    @Test
    public void colours() {
        p.edit().putInt("color_pos", 3).putBoolean("isTransparentTaskBar", true).commit();
        start();
        assertEquals(0xFFC62828, color(R.id.lv_start_menu));
        assertEquals(0, color(R.id.ll_taskbar));
        p.edit().putBoolean("isTransparentTaskBar", false).commit();
        c.pause().resume();
        assertEquals(0xFFC62828, color(R.id.ll_taskbar));
    }
}

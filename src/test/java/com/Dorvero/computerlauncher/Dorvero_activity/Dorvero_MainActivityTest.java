/*
 * Exercises the launcher's main activity under Robolectric, driving it as a user would and then
 * checking the screen, the stored desktop and preferences. setUp registers three launcher apps
 * before each test. A test may seed the desktop table and then calls start(), which builds the
 * activity and lays out its window at a fixed 1080 by 1920 size so the grid and list create their
 * child views. The helpers then click, long-press, pick popup items or send drag events, and
 * compare joined cell names, start-menu texts, saved rows and started intents. Helpers that read
 * `activity` need start() to have run first.
 */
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
    /**
     * Seventeen commas, so appending this after the third cell's name adds seventeen empty names.
     * Three cells plus BLANKS give the 20 cells that seed() saves, and "Recycle Bin,," plus BLANKS
     * also makes 20.
     */
    private static final String BLANKS = ",".repeat(17);
    private ActivityController<Dorvero_MainActivity> controller;
    private Dorvero_MainActivity activity;
    /**
     * The application's default preferences. Tests write the flags here with commit() so the
     * values are stored before the activity next reads them.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
    /**
     * Used to put apps into a folder before start() and to check a folder's contents after a drop
     * or removal.
     */
    private final recoveryapps_DesktopFolderAppDAO folders = new recoveryapps_DesktopFolderAppDAO();

    @Before
    public void setUp() throws Exception {
        // The lower-case labels let homeScreen's order (apple and beta listed before Computer
        // Launcher) show that the start menu sorts without regard to case.
        install("a.pkg", "Alpha");
        install("b.pkg", "beta");
        install("c.pkg", "apple");
    }

    /**
     * Registers an activity named pkg + ".M" with a MAIN/LAUNCHER filter, so a query for launcher
     * activities finds it. app() and opened() rely on the same ".M" name.
     */
    private void install(String pkg, String label) throws Exception {
        ShadowPackageManager packageManager = shadowOf(getApplication().getPackageManager());
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".M";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        packageManager.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(new ComponentName(pkg, info.name), filter);
    }

    private static recoveryapps_Attributes app(String name, String pkg) {
        // The second argument is true exactly when a package is given. seed() uses an empty
        // package for the folder cells and the blank cells.
        return new recoveryapps_Attributes(name, !pkg.isEmpty(), pkg, pkg + ".M", false);
    }

    /**
     * Saves the desktop before start(), so the activity loads these cells instead of its
     * first-start desktop: Alpha, the folders Games and Work, and blank cells.
     */
    private void seed() {
        List<recoveryapps_Attributes> cells = new ArrayList<>(List.of(app("Alpha", "a.pkg"), app("Games", ""), app("Work", "")));
        while (cells.size() < 20) cells.add(app("", ""));
        new recoveryapps_DesktopAppsDAO().saveAll(cells);
    }

    private void start() {
        // setup() takes the activity through create, start and resume. dragAndDrop calls start() a
        // second time to build a new activity from the saved state.
        controller = Robolectric.buildActivity(Dorvero_MainActivity.class).setup();
        activity = controller.get();
        layOut();
    }

    private void layOut() {
        layOut(activity.getWindow());
    }

    private void layOut(Window window) {
        // Runs posted work first, then measures and lays out the decor view, so the adapter views
        // attach the children that getChildAt reads.
        shadowOf(getMainLooper()).idle();
        View root = window.getDecorView();
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private View cell(int index) {
        // getChildAt counts attached children, so an index equals an adapter position only while
        // the grid is not scrolled.
        return ((GridView) activity.findViewById(R.id.grid_view)).getChildAt(index);
    }

    private String names() {
        GridView grid = activity.findViewById(R.id.grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) names.add(((TextView) cell(i).findViewById(R.id.tv_name)).getText().toString());
        return String.join(",", names);
    }

    /**
     * Joins the names of the stored rows in stored order. Comparing this with names() shows that
     * the desktop on screen was persisted.
     */
    private static String saved() {
        List<String> names = new ArrayList<>();
        for (recoveryapps_Attributes cell : new recoveryapps_DesktopAppsDAO().getAll()) names.add(cell.name);
        return String.join(",", names);
    }

    private void tapStart() {
        activity.findViewById(R.id.btn_start).performClick();
    }

    private View menu() {
        return activity.findViewById(R.id.lv_start_menu);
    }

    private View row(int index) {
        // Lays out first because the menu may have only just become visible and have no rows yet.
        layOut();
        return ((ListView) menu()).getChildAt(index);
    }

    private GridView folder() {
        // The folder dialog's custom view is a GridView. Its window is laid out so that its
        // children exist.
        layOut(dialog().getWindow());
        return (GridView) shadowOf(dialog()).getView();
    }

    private String rows() {
        String texts = "";
        for (int i = 0; i < ((ListView) menu()).getCount(); i++) {
            TextView name = row(i).findViewById(R.id.tv_app_name);
            // Rows without tv_app_name are letter headers, whose text comes from
            // list_item_section_text. Every entry ends with a comma, including the last one.
            texts += (name != null ? name : (TextView) row(i).findViewById(R.id.list_item_section_text)).getText() + ",";
        }
        return texts;
    }

    private void pick(String title) {
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(menu.getItem(i).getTitle())) shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
        layOut();
    }

    private void opened(String pkg) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // launches in the order they happened.
        assertEquals(new ComponentName(pkg, pkg + ".M"), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void drag(int from, int to) {
        // The long click puts the desktop into drag mode, and the touch down on the source cell
        // comes before the drag events.
        cell(from).performLongClick();
        layOut();
        cell(from).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // DragEvent has no public factory, so one is made by reflection. Its action field is then
        // set by hand, first to STARTED and then to DROP, and each is sent to the target cell.
        DragEvent event = callStaticMethod(DragEvent.class, "obtain");
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            setField(event, "mAction", action);
            cell(to).dispatchDragEvent(event);
        }
        layOut();
    }

    /** Long-presses a view by touch; the lifted finger must not also start an activity. */
    private void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Idling the looper for one second passes the long-press timeout, so the long-press
        // callback runs before the finger is lifted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        layOut();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private int color(int id) {
        // Assumes the background is a plain ColorDrawable; any other background makes the cast
        // fail.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** The first start shows the Recycle Bin, blank cells and a sorted, lettered start menu. */
    @Test
    public void homeScreen() {
        start();
        assertEquals("Recycle Bin,," + BLANKS, names());
        // The start button toggles the menu: the first tap shows it and the second hides it.
        tapStart();
        assertEquals(VISIBLE, menu().getVisibility());
        // A letter header comes before each group. The launcher's own entry appears under C.
        assertEquals("A,Alpha,apple,B,beta,C,Computer Launcher,", rows());
        tapStart();
        assertEquals(GONE, menu().getVisibility());
    }

    /** Taps open an app, a folder's dialog, and a blank cell closes the start menu. */
    @Test
    public void desktopTaps() {
        seed();
        start();
        cell(0).performClick();
        opened("a.pkg");
        // Cell 1 is the Games folder, so the click opens the dialog that bears its name.
        cell(1).performClick();
        assertEquals("Games", shadowOf(dialog()).getTitle());
        tapStart();
        // Cell 5 is blank, and tapping it hides the open menu.
        cell(5).performClick();
        assertEquals(GONE, menu().getVisibility());
    }

    /** Drag mode's menu removes a cell; a blank cell's popup makes a named folder only. */
    @Test
    public void desktopMenus() {
        seed();
        start();
        // Drag mode shows the menu icon on the app cell but not on a blank cell.
        cell(0).performLongClick();
        layOut();
        assertEquals(VISIBLE, cell(0).findViewById(R.id.iv_menu).getVisibility());
        assertEquals(GONE, cell(5).findViewById(R.id.iv_menu).getVisibility());
        cell(0).findViewById(R.id.iv_menu).performClick();
        pick("Remove");
        // The removed cell becomes blank and keeps its place, so Games and Work do not move.
        assertEquals(",Games,Work" + BLANKS, names());
        assertEquals(names(), saved());
        tapStart();
        // The name " " is only whitespace and is refused with a toast. "Docs" then goes into cell
        // 5, the blank cell pressed.
        for (String name : new String[]{" ", "Docs"}) {
            press(cell(5));
            assertEquals(VISIBLE, menu().getVisibility());
            pick("New Folder");
            ((EditText) shadowOf(dialog()).getView()).setText(name);
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            layOut();
        }
        assertEquals("Folder name is empty", getTextOfLatestToast());
        // Six cells up to Docs, plus BLANKS.substring(3) (fourteen commas, adding fourteen more
        // cells), make 20.
        assertEquals(",Games,Work,,,Docs" + BLANKS.substring(3), names());
        // The new folder cell is stored with an empty package, like the seeded folders.
        assertEquals("", new recoveryapps_DesktopAppsDAO().getAll().get(5).pkg);
        assertEquals(names(), saved());
    }

    /** Drops swap cells, file apps into folders, refuse folders, and the desktop is kept. */
    @Test
    public void dragAndDrop() throws Exception {
        seed();
        start();
        // Dropping Alpha (cell 2) on Work (cell 0) swaps the two cells.
        drag(2, 0);
        assertEquals("Work,Games,Alpha" + BLANKS, names());
        drag(0, 1);
        assertEquals("Work cannot be added to Games", getTextOfLatestToast());
        // Dropping an app on a folder stores it in that folder and leaves its cell blank: 3 cells
        // plus BLANKS give 20.
        drag(2, 1);
        assertEquals("a.pkg", folders.getByFolder("Games").get(0).pkg);
        String expected = "Work,Games," + BLANKS;
        assertEquals(expected, names());
        // Waits up to 100 times 50 ms (5 s) for the stored rows to match. The loop asserts nothing
        // itself; the new activity below must show the expected desktop.
        for (int i = 0; i < 100 && !expected.equals(saved()); i++) Thread.sleep(50);
        start();
        assertEquals(expected, names());
    }

    /** The folder dialog opens its apps and removes one on long press. */
    @Test
    public void folderDialog() {
        folders.insert("Games", app("Alpha", "a.pkg"));
        folders.insert("Games", app("beta", "b.pkg"));
        seed();
        start();
        cell(1).performClick();
        AlertDialog dialog = dialog();
        assertEquals(2, folder().getCount());
        // Launching an app from the folder also closes the dialog.
        folder().getChildAt(0).performClick();
        opened("a.pkg");
        assertFalse(dialog.isShowing());
        cell(1).performClick();
        dialog = dialog();
        // Long-presses beta, the second folder entry.
        press(folder().getChildAt(1));
        pick("Remove");
        assertEquals(1, folders.getByFolder("Games").size());
        // After the removal a new dialog is shown, listing only the remaining app.
        assertNotSame(dialog, dialog());
        assertEquals("Games", shadowOf(dialog()).getTitle());
        assertEquals(1, folder().getCount());
        assertEquals("Alpha", ((TextView) folder().getChildAt(0).findViewById(R.id.tv_name)).getText());
    }

    /** Start-menu taps open apps and keep recent apps newest first unless turned off. */
    @Test
    public void startMenuRecent() {
        start();
        // Row 1 is Alpha and row 4 is beta, so the apps opened are Alpha, beta and Alpha again.
        for (int i : new int[]{1, 4, 1}) {
            tapStart();
            row(i).performClick();
            assertEquals(GONE, menu().getVisibility());
        }
        opened("a.pkg");
        opened("b.pkg");
        opened("a.pkg");
        // Alpha was opened last and is listed first, and its earlier launch leaves no second
        // entry.
        assertEquals("a.pkg/a.pkg.M\nb.pkg/b.pkg.M", preferences.getString("recent_apps", ""));
        preferences.edit().putBoolean("isRecentAppsEnabled", false).commit();
        tapStart();
        // Row 2 is apple (c.pkg). It opens, but the recent list does not change while the flag is
        // off.
        row(2).performClick();
        opened("c.pkg");
        assertEquals("a.pkg/a.pkg.M\nb.pkg/b.pkg.M", preferences.getString("recent_apps", ""));
    }

    /** The start-menu popup adds to the desktop and hides apps, shown marked only if asked. */
    @Test
    public void startMenuPopup() {
        start();
        tapStart();
        press(row(1));
        // The added app fills the first blank cell after the Recycle Bin.
        pick("Add to Desktop");
        assertEquals("Recycle Bin,Alpha," + BLANKS, names());
        assertEquals(names(), saved());
        row(4).performLongClick();
        pick("Hide");
        // Hiding beta also drops the B header, which now has no rows under it.
        assertEquals("A,Alpha,apple,C,Computer Launcher,", rows());
        assertEquals(Collections.singleton("b.pkg"), preferences.getStringSet("hiddenApps", null));
        preferences.edit().putBoolean("isShowHiddenApp", true).commit();
        // The activity reads the show-hidden flag only when it resumes, so the flag takes effect
        // after pause and resume.
        controller.pause().resume();
        assertEquals(VISIBLE, row(4).findViewById(R.id.iv_hidden_icon).getVisibility());
        assertEquals(GONE, row(1).findViewById(R.id.iv_hidden_icon).getVisibility());
        row(4).performLongClick();
        pick("Unhide");
        assertEquals(0, preferences.getStringSet("hiddenApps", null).size());
    }

    /** A row's icon is loaded by the key of its app; an unknown key fails. */
    @Test
    public void appIcons() throws Exception {
        start();
        tapStart();
        ImageView icon = row(1).findViewById(R.id.iv_icon);
        // The icon loads in the background. The loop waits up to 100 rounds of 50 ms, idling the
        // main looper each time so the result can be posted.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertNotNull(icon.getDrawable());
        recoveryapps_AppIconRequestHandler handler = new recoveryapps_AppIconRequestHandler(activity, activity.appItems);
        // The key is the app's label followed by its package. "Alphab.pkg" pairs Alpha's label
        // with another package, matches no app, and load throws IOException.
        assertNotNull(handler.load(new Request.Builder(recoveryapps_AppIconRequestHandler.getUri("Alphaa.pkg")).build(), 0).getBitmap());
        try {
            handler.load(new Request.Builder(recoveryapps_AppIconRequestHandler.getUri("Alphab.pkg")).build(), 0);
            fail();
        } catch (IOException expected) {
        }
    }

    /** Colours: onResume paints the start menu and taskbar, or makes the taskbar transparent. */
    @Test
    public void colours() {
        // Sets the colour position before start() so the first resume applies it to both the start
        // menu and the taskbar.
        preferences.edit().putInt("color_pos", 3).putBoolean("isTransparentTaskBar", true).commit();
        start();
        assertEquals(0xFFC62828, color(R.id.lv_start_menu));
        // 0 is the colour value of a fully transparent taskbar.
        assertEquals(0, color(R.id.ll_taskbar));
        preferences.edit().putBoolean("isTransparentTaskBar", false).commit();
        controller.pause().resume();
        assertEquals(0xFFC62828, color(R.id.ll_taskbar));
    }
}

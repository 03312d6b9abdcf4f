package com.Dorvero.computerlauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvero.computerlauncher.Dorvero_activity.*;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_DatabaseHelper;
import com.optyx.computerlauncher.R;
import com.optyx.computerlauncher.photoappdeveloper.Activitiess.Splash_Activity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import static android.app.Activity.*;
import static android.content.Intent.*;
import static android.os.Looper.getMainLooper;
import static android.provider.Settings.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class Dorvero_LauncherSettingsActivityTest {
    static final String P = "com.optyx.computerlauncher";
    ActivityController<Dorvero_MainActivity> home;
    Intent si;
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplication());

    Dorvero_LauncherSettingsActivity settings() {
        if (si == null) {
            home = buildActivity(Dorvero_MainActivity.class).setup();
            cell(home.get(), R.id.grid_view, 1).performLongClick();
            PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().getItem(2));
            si = next(home.get());
        }
        return build(Dorvero_LauncherSettingsActivity.class, si);
    }

    static View cell(Activity a, int id, int i) {
        ViewGroup g = a.findViewById(id);
        g.measure(1080, 1920);
        g.layout(0, 0, 1080, 1920);
        return g.getChildAt(i);
    }

    static <T extends Activity> T build(Class<T> c, Intent i) {
        return buildActivity(c, i).setup().get();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent tap(Activity a, int id) {
        click(a.findViewById(id));
        return next(a);
    }

    static void is(Intent want, Intent got) {
        assertEquals(want.toUri(0), got.toUri(0));
    }

    static void pin(Intent i, boolean set) {
        assertEquals(Dorvero_HideAppSetPin.class.getName(), i.getComponent().getClassName());
        assertEquals(set, i.getBooleanExtra("isSetPin", !set));
    }

    /** Job 6: each settings switch saves its key, and the screen shows it again. */
    @Test
    public void switchesSaveTheirKeys() {
        int[] ids = {R.id.cb_widgets, R.id.cb_recent_apps, R.id.cb_transparent_taskbar, R.id.cb_temp_unit, R.id.cb_hide_taskbar_icons};
        String[] keys = {"isShowWidgets", "isRecentAppsEnabled", "isTransparentTaskBar", "isFahrenheitUnit", "isTaskbarIconsHidden"};
        for (int r = 0; r < 2; r++) {
            var s = settings();
            for (int i = 0; i < 5; i++) {
                boolean on = (i == 1) != (r == 1);
                ToggleButton t = s.findViewById(ids[i]);
                assertEquals(on, t.isChecked());
                t.performClick();
                assertEquals(!on, sp.getBoolean(keys[i], on));
            }
        }
    }

    /** Job 6: the hide-apps switch opens the pin screen without a pin, else asks for it; a reopened screen shows it on. */
    @Test
    public void hideAppsSwitchNeedsPin() {
        var s = settings();
        var h = s.cb_hide_apps;
        h.performClick();
        assertFalse(h.isChecked());
        assertEquals(14, shadowOf(s).peekNextStartedActivityForResult().requestCode);
        pin(next(s), true);
        sp.edit().putString("hideAppPin", "1234").commit();
        for (String p : new String[]{"9999", null, "1234"}) {
            h.performClick();
            var d = getLatestAlertDialog();
            if (p != null) ((EditText) shadowOf(d).getView()).setText(p);
            click(d.getButton(p == null ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE));
            assertEquals("1234".equals(p), h.isChecked());
            assertEquals("1234".equals(p), sp.getBoolean("isShowHiddenApp", false));
        }
        assertEquals("Pin is incorrect", getTextOfLatestToast());
        var d = getLatestAlertDialog();
        assertTrue(settings().cb_hide_apps.isChecked());
        assertSame(d, getLatestAlertDialog());
    }

    /** Job 7: each settings button starts what it names, and the banner follows the ad type. */
    @Test
    public void buttonsStartWhatTheyName() {
        var s = settings();
        Intent t = new Intent(s, Dorvero_ThemeOrLockScreenActivity.class);
        is(new Intent(t).putExtra("activity_name", "computer.launcher_apps_activity"), tap(s, R.id.btn_computer_launcher_apps));
        is(t.putExtra("activity_name", "recoveryapps_theme_activity"), tap(s, R.id.btn_select_theme));
        is(new Intent(s, Dorvero_ColorsActivity.class), tap(s, R.id.btn_select_color));
        pin(tap(s, R.id.btn_pin_hide_app), true);
        is(new Intent(ACTION_SEND).setType("text/plain").putExtra(EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + P), tap(s, R.id.iv_share));
        is(new Intent(ACTION_VIEW, Uri.parse("market://details?id=" + P)), tap(s, R.id.iv_rate_us));
        is(new Intent(ACTION_VIEW, Uri.parse("market://details?id=com.computerluancher.lock.screen")), tap(s, R.id.btn_lock_screen));
        is(new Intent(ACTION_SETTINGS), tap(s, R.id.btn_system_settings));
        is(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS), tap(s, R.id.btn_notification_settings));
        sp.edit().putString("hideAppPin", "1234").commit();
        for (String a : new String[]{"facebook", "admob", ""}) {
            Splash_Activity1.adtype = a;
            s = settings();
            Splash_Activity1.adtype = "";
            ViewGroup ad = s.findViewById(R.id.adMobView);
            assertEquals(a.isEmpty() ? 0 : 1, ad.getChildCount());
            if (!a.isEmpty()) assertEquals(a.equals("admob") ? com.google.android.gms.ads.AdView.class : com.facebook.ads.AdView.class, ad.getChildAt(0).getClass());
        }
        pin(tap(s, R.id.btn_pin_hide_app), false);
    }

    String savePin(Intent i, String old, String pin) {
        var a = build(Dorvero_HideAppSetPin.class, i);
        ((TextView) a.findViewById(R.id.et_old_pin)).setText(old);
        ((TextView) a.findViewById(R.id.et_new_pin)).setText(pin);
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.isFinishing(), shadowOf(a).getResultCode() == RESULT_OK);
        return a.isFinishing() ? sp.getString("hideAppPin", "") : getTextOfLatestToast();
    }

    /** Job 8: the pin screen sets a pin, changes it only after the right current pin, refuses short pins. */
    @Test
    public void pinScreenSetsAndChangesPin() {
        var s = settings();
        Intent i = tap(s, R.id.btn_pin_hide_app);
        assertEquals("Enter a 4-digit pin", savePin(i, "", "12"));
        assertEquals("", sp.getString("hideAppPin", ""));
        assertEquals("1234", savePin(i, "", "1234"));
        shadowOf(s).receiveResult(i, RESULT_OK, null);
        assertEquals("Change Pin", s.btn_pin_hide_app.getText().toString());
        i = tap(s, R.id.btn_pin_hide_app);
        assertEquals("Current pin is incorrect", savePin(i, "0000", "5678"));
        assertEquals("Enter a 4-digit pin", savePin(i, "1234", ""));
        assertEquals("5678", savePin(i, "1234", "5678"));
    }

    /** Job 9: a picked colour is saved, closes both screens and colours the taskbar. */
    @Test
    public void colourPickColoursTaskbar() {
        sp.edit().putString("startmenu_color", "#FF000000").commit();
        var s = settings();
        Intent i = tap(s, R.id.btn_select_color);
        Activity c = build(Dorvero_ColorsActivity.class, i);
        cell(c, R.id.gv_colors, 3).performClick();
        assertEquals(3, sp.getInt("color_pos", -1));
        assertEquals("", sp.getString("startmenu_color", null));
        assertEquals(RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());
        shadowOf(s).receiveResult(i, RESULT_CANCELED, null);
        assertFalse(s.isFinishing());
        shadowOf(s).receiveResult(i, RESULT_OK, null);
        assertTrue(s.isFinishing());
        home.pause().resume();
        int want = Color.parseColor(c.getResources().getStringArray(R.array.colors2)[3]);
        assertEquals(want, ((ColorDrawable) home.get().findViewById(R.id.ll_taskbar).getBackground()).getColor());
    }

    /** Job 10: the default-launcher button handles this app, no default and another default. */
    @Test
    public void defaultLauncherButton() {
        var s = settings();
        var pm = shadowOf(s.getPackageManager());
        int b = R.id.btn_default_launcher_settings;
        tap(s, b);
        assertEquals("This launcher is already the default launcher", getTextOfLatestToast());
        Intent h = new Intent(ACTION_MAIN).addCategory(CATEGORY_HOME);
        var ri = new ResolveInfo();
        var ai = ri.activityInfo = new ActivityInfo();
        ai.packageName = ai.name = "other.home";
        ri.nonLocalizedLabel = "Other";
        pm.addResolveInfoForIntent(h, ri);
        pm.setShouldShowActivityChooser(true);
        is(h, tap(s, b));
        pm.setShouldShowActivityChooser(false);
        tap(s, b);
        click(getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        is(new Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:other.home")), next(s));
    }

    /** Job 11: the theme screen shows a 2-column grid, warns offline and reads the cache online. */
    @Test
    public void themeScreenNeedsNetwork() {
        Intent i = tap(settings(), R.id.btn_computer_launcher_apps);
        recoveryapps_DatabaseHelper.getDatabase().execSQL("INSERT INTO responses VALUES ('appThems', '')");
        sp.edit().putString("theme_date", "1").commit();
        var t = build(Dorvero_ThemeOrLockScreenActivity.class, i);
        assertNull(getTextOfLatestToast());
        RecyclerView rv = t.findViewById(R.id.recycler);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        shadowOf(t.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        build(Dorvero_ThemeOrLockScreenActivity.class, i);
        assertEquals("Internet is unavailable", getTextOfLatestToast());
    }
}

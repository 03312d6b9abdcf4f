/*
 * Robolectric tests for the settings screen reached from the desktop popup and for the screens it
 * opens. They cover the switches, the hide-apps pin, each button's intent, the ad banner, the
 * colour picker, the default-launcher button and the theme list. settings() opens the settings
 * screen once, through a long click on a desktop cell and the popup, and keeps that intent. Every
 * later call builds a fresh settings activity from the same intent, so a test can reopen the
 * screen to see what it saved. Static helpers lay out grids, click and then idle the main looper,
 * and compare intents by their URI form.
 */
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
import org.robolectric.shadows.ShadowPackageManager;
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
    /**
     * Package id expected inside the share and rate intents.
     */
    static final String PACKAGE = "com.optyx.computerlauncher";
    ActivityController<Dorvero_MainActivity> homeController;
    Intent settingsIntent;
    /**
     * Default preferences of the test application, the same store the activities read and write.
     */
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());

    Dorvero_LauncherSettingsActivity settings() {
        // Only the first call builds the home activity. Later calls reuse the saved intent, and
        // homeController keeps pointing at that first home screen.
        if (settingsIntent == null) {
            homeController = buildActivity(Dorvero_MainActivity.class).setup();
            cell(homeController.get(), R.id.grid_view, 1).performLongClick();
            PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
            // The third popup item is the one that starts settings.
            shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().getItem(2));
            settingsIntent = next(homeController.get());
        }
        // Each call runs a new settings activity through its full lifecycle.
        return build(Dorvero_LauncherSettingsActivity.class, settingsIntent);
    }

    static View cell(Activity activity, int gridId, int index) {
        ViewGroup grid = activity.findViewById(gridId);
        // The grid must be measured and laid out before it has child views, and getChildAt then
        // returns the cell at the given index.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(index);
    }

    static <T extends Activity> T build(Class<T> activityClass, Intent intent) {
        return buildActivity(activityClass, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted, such as showing a dialog or
        // starting an activity.
        shadowOf(getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent tap(Activity activity, int id) {
        click(activity.findViewById(id));
        return next(activity);
    }

    static void assertSameIntent(Intent expected, Intent actual) {
        // toUri(0) writes action, data, type, component and extras into one string, so the intents
        // match only when all of these agree.
        assertEquals(expected.toUri(0), actual.toUri(0));
    }

    static void assertPinScreen(Intent intent, boolean isSetPin) {
        assertEquals(Dorvero_HideAppSetPin.class.getName(), intent.getComponent().getClassName());
        // The default is the opposite of isSetPin, so a missing extra fails the check.
        assertEquals(isSetPin, intent.getBooleanExtra("isSetPin", !isSetPin));
    }

    /** Each settings switch saves its key, and the screen shows it again. */
    @Test
    public void switchesSaveTheirKeys() {
        // Keys line up with ids by index.
        int[] ids = {R.id.cb_widgets, R.id.cb_recent_apps, R.id.cb_transparent_taskbar, R.id.cb_temp_unit, R.id.cb_hide_taskbar_icons};
        String[] keys = {"isShowWidgets", "isRecentAppsEnabled", "isTransparentTaskBar", "isFahrenheitUnit", "isTaskbarIconsHidden"};
        for (int round = 0; round < 2; round++) {
            Dorvero_LauncherSettingsActivity settingsActivity = settings();
            for (int i = 0; i < 5; i++) {
                // In round 0 only the recent-apps switch (i == 1) starts on. Each click flips and
                // saves its switch, so in round 1 the reopened screen shows every switch on except
                // recent apps.
                boolean on = (i == 1) != (round == 1);
                ToggleButton toggle = settingsActivity.findViewById(ids[i]);
                assertEquals(on, toggle.isChecked());
                toggle.performClick();
                // The old value is passed as the default, so a key that was never written fails
                // this check.
                assertEquals(!on, preferences.getBoolean(keys[i], on));
            }
        }
    }

    /** The hide-apps switch opens the pin screen without a pin, else asks for it; a reopened screen shows it on. */
    @Test
    public void hideAppsSwitchNeedsPin() {
        Dorvero_LauncherSettingsActivity settingsActivity = settings();
        ToggleButton hideApps = settingsActivity.cb_hide_apps;
        // With no saved pin, the switch stays off and starts the pin screen for a result, with
        // request code 14, in set-pin mode.
        hideApps.performClick();
        assertFalse(hideApps.isChecked());
        assertEquals(14, shadowOf(settingsActivity).peekNextStartedActivityForResult().requestCode);
        assertPinScreen(next(settingsActivity), true);
        preferences.edit().putString("hideAppPin", "1234").commit();
        // With pin 1234 saved, each click opens a pin dialog. A wrong pin and then cancel leave
        // both the switch and isShowHiddenApp off, and only 1234 turns both on. The wrong pin
        // leaves a toast.
        for (String pin : new String[]{"9999", null, "1234"}) {
            hideApps.performClick();
            AlertDialog dialog = getLatestAlertDialog();
            if (pin != null) ((EditText) shadowOf(dialog).getView()).setText(pin);
            click(dialog.getButton(pin == null ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE));
            assertEquals("1234".equals(pin), hideApps.isChecked());
            assertEquals("1234".equals(pin), preferences.getBoolean("isShowHiddenApp", false));
        }
        assertEquals("Pin is incorrect", getTextOfLatestToast());
        AlertDialog dialog = getLatestAlertDialog();
        // A reopened screen shows the switch on from the saved flag without opening a new dialog,
        // since the latest dialog is still the same one.
        assertTrue(settings().cb_hide_apps.isChecked());
        assertSame(dialog, getLatestAlertDialog());
    }

    /** Each settings button starts what it names, and the banner follows the ad type. */
    @Test
    public void buttonsStartWhatTheyName() {
        Dorvero_LauncherSettingsActivity settingsActivity = settings();
        // One intent is reused: a copy gets the apps activity name, then the original gets the
        // theme name.
        Intent theme = new Intent(settingsActivity, Dorvero_ThemeOrLockScreenActivity.class);
        assertSameIntent(new Intent(theme).putExtra("activity_name", "computer.launcher_apps_activity"), tap(settingsActivity, R.id.btn_computer_launcher_apps));
        assertSameIntent(theme.putExtra("activity_name", "recoveryapps_theme_activity"), tap(settingsActivity, R.id.btn_select_theme));
        assertSameIntent(new Intent(settingsActivity, Dorvero_ColorsActivity.class), tap(settingsActivity, R.id.btn_select_color));
        assertPinScreen(tap(settingsActivity, R.id.btn_pin_hide_app), true);
        // Share must send the store page of PACKAGE as plain text, and rate must open the market
        // page of PACKAGE.
        assertSameIntent(new Intent(ACTION_SEND).setType("text/plain").putExtra(EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + PACKAGE), tap(settingsActivity, R.id.iv_share));
        assertSameIntent(new Intent(ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)), tap(settingsActivity, R.id.iv_rate_us));
        assertSameIntent(new Intent(ACTION_VIEW, Uri.parse("market://details?id=com.computerluancher.lock.screen")), tap(settingsActivity, R.id.btn_lock_screen));
        assertSameIntent(new Intent(ACTION_SETTINGS), tap(settingsActivity, R.id.btn_system_settings));
        assertSameIntent(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS), tap(settingsActivity, R.id.btn_notification_settings));
        // Once a pin is saved, the pin button later opens the pin screen in change mode, with
        // isSetPin false.
        preferences.edit().putString("hideAppPin", "1234").commit();
        for (String adType : new String[]{"facebook", "admob", ""}) {
            // adtype is set only while the screen is built and is cleared right after, so later
            // builds see no provider. An empty type leaves the banner container with no child.
            Splash_Activity1.adtype = adType;
            settingsActivity = settings();
            Splash_Activity1.adtype = "";
            ViewGroup adView = settingsActivity.findViewById(R.id.adMobView);
            assertEquals(adType.isEmpty() ? 0 : 1, adView.getChildCount());
            if (!adType.isEmpty()) assertEquals(adType.equals("admob") ? com.google.android.gms.ads.AdView.class : com.facebook.ads.AdView.class, adView.getChildAt(0).getClass());
        }
        assertPinScreen(tap(settingsActivity, R.id.btn_pin_hide_app), false);
        // With activity checks on, the market intent no longer resolves. The lock-screen button
        // must then fall back to the web page intent, which the fake browser entry answers.
        shadowOf(getApplication()).checkActivities(true);
        Intent web = new Intent(ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.computerluancher.lock.screen"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(settingsActivity.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertSameIntent(web, tap(settingsActivity, R.id.btn_lock_screen));
    }

    String savePin(Intent intent, String oldPin, String newPin) {
        Dorvero_HideAppSetPin pinActivity = build(Dorvero_HideAppSetPin.class, intent);
        ((TextView) pinActivity.findViewById(R.id.et_old_pin)).setText(oldPin);
        ((TextView) pinActivity.findViewById(R.id.et_new_pin)).setText(newPin);
        pinActivity.findViewById(R.id.btn_save).performClick();
        // A save succeeds exactly when the pin screen finishes with RESULT_OK. In that case the
        // stored pin is returned, and otherwise the latest toast text.
        assertEquals(pinActivity.isFinishing(), shadowOf(pinActivity).getResultCode() == RESULT_OK);
        return pinActivity.isFinishing() ? preferences.getString("hideAppPin", "") : getTextOfLatestToast();
    }

    /** The pin screen sets a pin, changes it only after the right current pin, refuses short pins. */
    @Test
    public void pinScreenSetsAndChangesPin() {
        Dorvero_LauncherSettingsActivity settingsActivity = settings();
        Intent pinIntent = tap(settingsActivity, R.id.btn_pin_hide_app);
        // A pin shorter than 4 digits is refused, and nothing is stored.
        assertEquals("Enter a 4-digit pin", savePin(pinIntent, "", "12"));
        assertEquals("", preferences.getString("hideAppPin", ""));
        assertEquals("1234", savePin(pinIntent, "", "1234"));
        // Passing RESULT_OK back relabels the button to Change Pin, and the next tap opens the pin
        // screen in change mode.
        shadowOf(settingsActivity).receiveResult(pinIntent, RESULT_OK, null);
        assertEquals("Change Pin", settingsActivity.btn_pin_hide_app.getText().toString());
        pinIntent = tap(settingsActivity, R.id.btn_pin_hide_app);
        // In change mode a wrong current pin is refused, and so is an empty new pin after the
        // right current one. Only 1234 followed by a 4-digit pin replaces the stored pin.
        assertEquals("Current pin is incorrect", savePin(pinIntent, "0000", "5678"));
        assertEquals("Enter a 4-digit pin", savePin(pinIntent, "1234", ""));
        assertEquals("5678", savePin(pinIntent, "1234", "5678"));
    }

    /** A picked colour is saved, closes both screens and colours the taskbar. */
    @Test
    public void colourPickColoursTaskbar() {
        // A start-menu colour is stored first, so the test can see the pick clear it to an empty
        // string.
        preferences.edit().putString("startmenu_color", "#FF000000").commit();
        Dorvero_LauncherSettingsActivity settingsActivity = settings();
        Intent colorsIntent = tap(settingsActivity, R.id.btn_select_color);
        Activity colorsActivity = build(Dorvero_ColorsActivity.class, colorsIntent);
        // Clicking cell 3 must save color_pos 3, clear startmenu_color and finish the colours
        // screen with RESULT_OK.
        cell(colorsActivity, R.id.gv_colors, 3).performClick();
        assertEquals(3, preferences.getInt("color_pos", -1));
        assertEquals("", preferences.getString("startmenu_color", null));
        assertEquals(RESULT_OK, shadowOf(colorsActivity).getResultCode());
        assertTrue(colorsActivity.isFinishing());
        // Settings finishes only on RESULT_OK from the colours screen, and a cancel leaves it
        // open.
        shadowOf(settingsActivity).receiveResult(colorsIntent, RESULT_CANCELED, null);
        assertFalse(settingsActivity.isFinishing());
        shadowOf(settingsActivity).receiveResult(colorsIntent, RESULT_OK, null);
        assertTrue(settingsActivity.isFinishing());
        // Pausing and resuming home reapplies the colour, so the taskbar background must become a
        // ColorDrawable holding entry 3 of colors2.
        homeController.pause().resume();
        int expected = Color.parseColor(colorsActivity.getResources().getStringArray(R.array.colors2)[3]);
        assertEquals(expected, ((ColorDrawable) homeController.get().findViewById(R.id.ll_taskbar).getBackground()).getColor());
    }

    /** The default-launcher button handles this app, no default and another default. */
    @Test
    public void defaultLauncherButton() {
        Dorvero_LauncherSettingsActivity settingsActivity = settings();
        ShadowPackageManager packageManager = shadowOf(settingsActivity.getPackageManager());
        int button = R.id.btn_default_launcher_settings;
        // With no other home app registered, the button only shows a toast.
        tap(settingsActivity, button);
        assertEquals("This launcher is already the default launcher", getTextOfLatestToast());
        Intent homeIntent = new Intent(ACTION_MAIN).addCategory(CATEGORY_HOME);
        ResolveInfo otherHome = new ResolveInfo();
        ActivityInfo info = otherHome.activityInfo = new ActivityInfo();
        info.packageName = info.name = "other.home";
        otherHome.nonLocalizedLabel = "Other";
        packageManager.addResolveInfoForIntent(homeIntent, otherHome);
        // When the package manager would show a chooser, the button starts the plain home intent.
        // Without a chooser, the other default home is reported, and the dialog's positive button
        // opens that app's details settings.
        packageManager.setShouldShowActivityChooser(true);
        assertSameIntent(homeIntent, tap(settingsActivity, button));
        packageManager.setShouldShowActivityChooser(false);
        tap(settingsActivity, button);
        click(getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertSameIntent(new Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:other.home")), next(settingsActivity));
    }

    /** The theme screen shows a 2-column grid, warns offline and reads the cache online. */
    @Test
    public void themeScreenNeedsNetwork() {
        Intent themeIntent = tap(settings(), R.id.btn_computer_launcher_apps);
        // A cached appThems response and a theme_date of 1 are stored first, so the screen built
        // while online shows no toast.
        recoveryapps_DatabaseHelper.getDatabase().execSQL("INSERT INTO responses VALUES ('appThems', '')");
        preferences.edit().putString("theme_date", "1").commit();
        Dorvero_ThemeOrLockScreenActivity themeActivity = build(Dorvero_ThemeOrLockScreenActivity.class, themeIntent);
        assertNull(getTextOfLatestToast());
        RecyclerView recycler = themeActivity.findViewById(R.id.recycler);
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // With no active network, the next theme screen must show the offline toast.
        shadowOf(themeActivity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        build(Dorvero_ThemeOrLockScreenActivity.class, themeIntent);
        assertEquals("Internet is unavailable", getTextOfLatestToast());
    }
}

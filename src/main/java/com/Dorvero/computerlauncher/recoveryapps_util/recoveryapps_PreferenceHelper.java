package com.Dorvero.computerlauncher.recoveryapps_util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the file list's display settings from the default preferences.
 */
public class recoveryapps_PreferenceHelper {

    public enum SortField {
        NAME, MTIME, SIZE
    }

    private SharedPreferences prefs;

    public recoveryapps_PreferenceHelper(Activity activity) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public boolean isShowDirsOnTop() {
        // Folders are listed first unless the setting is turned off.
        return prefs.getBoolean("showDirsOnTop", true);
    }

    /**
     * The field is stored as the enum's name, e.g. "MTIME".
     */
    public SortField getSortField() {
        // The default is NAME; a stored name that is not a SortField constant makes valueOf throw
        // IllegalArgumentException.
        return SortField.valueOf(prefs.getString("sortField", "NAME"));
    }

    /**
     * 1 sorts ascending, -1 descending.
     */
    public int getSortDir() {
        // Ascending unless set.
        return prefs.getInt("sortDir", 1);
    }
}

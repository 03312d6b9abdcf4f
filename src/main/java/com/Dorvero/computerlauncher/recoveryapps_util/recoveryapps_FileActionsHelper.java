/*
 * Turns a file list entry into a plain-text properties message and shows it in a themed alert
 * dialog whose only button, OK, just dismisses it.
 */
package com.Dorvero.computerlauncher.recoveryapps_util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_FileListEntry;
import com.optyx.computerlauncher.R;

import java.text.DateFormat;

public class recoveryapps_FileActionsHelper {

    /**
     * Shows the entry's stored size and date, so the caller sets both before calling.
     */
    public static void showProperties(recoveryapps_FileListEntry entry, Activity activity) {
        // Size is printed as a raw byte count, so 300 gives "300 bytes", and the date uses the
        // default locale's date-time format.
        String message = "Name: " + entry.getName()
                + "\nPath: " + entry.getPath().getAbsolutePath()
                + "\nSize: " + entry.getSize() + " bytes"
                + "\nModified: " + DateFormat.getDateTimeInstance().format(entry.getLastModified());
        // Wrapping the activity in ContextThemeWrapper applies the AlertDialogCustom style to the
        // dialog.
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setTitle("Properties")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}

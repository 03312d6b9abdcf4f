package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.optyx.computerlauncher.R;

/**
 * Helps make this app the default home app, depending on which home app is currently the default.
 */
public class Dorvero_SetDefaultLauncher {

    private Activity activity;

    public Dorvero_SetDefaultLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts home when no default is set, shows a toast when this app is the default, and
     * otherwise offers the default launcher's app details.
     */
    public void launchHomeOrClearDefaultsDialog() {
        PackageManager pm = activity.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that can answer this implicit intent, as
        // pressing Home would.
        ResolveInfo resolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // With no default set, the system's chooser ("android") resolves the intent, or nothing does.
        if (resolveInfo == null || resolveInfo.activityInfo.packageName.equals("android")) {
            // Starting home lets the system ask which launcher to use.
            activity.startActivity(homeIntent);
            return;
        }

        final String defaultPackage = resolveInfo.activityInfo.packageName;
        if (defaultPackage.equals(activity.getPackageName())) {
            Toast.makeText(activity, "This launcher is already the default launcher", Toast.LENGTH_SHORT).show();
            return;
        }

        // Another launcher is the default; its defaults must be cleared in its app details screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        builder.setTitle("Default Launcher");
        // Names the current default by its label so the user knows whose settings to open.
        builder.setMessage(resolveInfo.loadLabel(pm) + " is the default launcher. Open its settings and tap \"Clear defaults\", then press Home to choose this launcher.");
        builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The package URI makes the settings screen open on that app rather than on a
                // list.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", defaultPackage, null)));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}

package com.Dorvero.computerlauncher.recoveryapps_util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

public class recoveryapps_Util {

    public static boolean isPicture(File file) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so "C.PNG" still
        // matches ".png".
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * time is a System.currentTimeMillis() value saved as a decimal string; returns the
     * milliseconds passed since then.
     */
    public static long calculateTimeDifference(String time) {
        // Throws NumberFormatException on a null or non-numeric string. E.g. a saved "1000" gives
        // the milliseconds since one second after the epoch.
        return System.currentTimeMillis() - Long.parseLong(time);
    }

    /**
     * The package whose resources the desktop's theme block loads.
     */
    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns null when the app or activity is not installed.
     */
    public static ActivityInfo getActivityInfo(Context context, String pkg, String infoName) {
        try {
            // Flags 0 asks for no extra data, such as metadata.
            return context.getPackageManager().getActivityInfo(new ComponentName(pkg, infoName), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Redraws the drawable at one fixed size, so icons of any size line up: 48dp on the desktop,
     * 40dp in a folder.
     */
    public static Drawable drawableToBitmap(Context context, Drawable drawable, boolean isDesktop) {
        // E.g. at 480 dpi the desktop size is 144px and the folder size 120px.
        int size = (int) convertDpToPixel(isDesktop ? 48 : 40, context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas so the drawable is scaled to fill it. The caller's
        // drawable keeps these bounds after return.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // dp × densityDpi / 160, e.g. 48dp at 320 dpi is 96px.
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}

package com.Dorvero.computerlauncher.recoveryapps_handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.Dorvero.computerlauncher.recoveryapps_interfaces.recoveryapps_Item;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_AppDetail;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lets Picasso load start-menu app icons. The key is label followed by package, and the icon is
 * looked up in the live start-menu list, which may be refilled after this handler is made.
 */
public class recoveryapps_AppIconRequestHandler extends RequestHandler {

    public static final String SCHEME = "appicon";

    private Context context;
    /**
     * Kept by reference, not copied, so a later refill of the list is seen by every later load.
     */
    private ArrayList<recoveryapps_Item> items;

    public recoveryapps_AppIconRequestHandler(Context context, ArrayList<recoveryapps_Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The key is the scheme-specific part, so it is encoded and any character in it survives.
     */
    public static Uri getUri(String key) {
        return Uri.fromParts(SCHEME, key, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // The decoded part, so it compares against the raw label and package.
        String key = request.uri.getSchemeSpecificPart();
        for (recoveryapps_Item item : items) {
            if (item instanceof recoveryapps_AppDetail) {
                recoveryapps_AppDetail app = (recoveryapps_AppDetail) item;
                // Label and package are joined with no separator, and the first app in list order
                // that matches wins.
                if (key.equals(app.label + app.pkg)) {
                    Drawable icon = app.info.loadIcon(context.getPackageManager());
                    // Always redrawn at the desktop size, 48dp, whatever size the icon has.
                    Bitmap bitmap = ((BitmapDrawable) recoveryapps_Util.drawableToBitmap(context, icon, true)).getBitmap();
                    return new Result(bitmap, Picasso.LoadedFrom.DISK);
                }
            }
        }
        // Picasso treats this as a failed load, e.g. when the app left the list after the key was
        // made.
        throw new IOException("No app for " + key);
    }
}

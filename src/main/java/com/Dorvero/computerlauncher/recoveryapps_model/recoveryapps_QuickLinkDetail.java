package com.Dorvero.computerlauncher.recoveryapps_model;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * A quick link of the file browser; path is the folder it opens.
 */
public class recoveryapps_QuickLinkDetail {

    public Drawable icon;
    /**
     * Shown as the link's label, e.g. "Pictures".
     */
    public String name;
    public File path;

    public recoveryapps_QuickLinkDetail(Drawable icon, String name, File path) {
        this.icon = icon;
        this.name = name;
        this.path = path;
    }
}

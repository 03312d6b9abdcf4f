/*
 * Holds one start-menu app row as public fields that the constructor sets. isSection returning
 * false is what tells it apart from a letter header in the mixed recoveryapps_Item list.
 */
package com.Dorvero.computerlauncher.recoveryapps_model;

import android.content.pm.ActivityInfo;

import com.Dorvero.computerlauncher.recoveryapps_interfaces.recoveryapps_Item;

/**
 * An app row of the start menu.
 */
public class recoveryapps_AppDetail implements recoveryapps_Item {

    public String label, pkg;
    public ActivityInfo info;
    public boolean isHidden;

    public recoveryapps_AppDetail(String label, String pkg, ActivityInfo info, boolean isHidden) {
        this.label = label;
        this.pkg = pkg;
        this.info = info;
        this.isHidden = isHidden;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

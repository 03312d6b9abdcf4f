package com.Dorvero.computerlauncher.recoveryapps_DB;

/**
 * One icon of the applied theme: drawableID replaces the icon of the app pkgName, and bg_id is the
 * cell background.
 */
public class recoveryapps_ThemeInfoTable {

    /**
     * Both are Android resource ids; 0 names no resource.
     */
    public int bg_id, drawableID;
    public String pkgName, iconName;
}

package com.Dorvero.computerlauncher.recoveryapps_model;

/**
 * A theme, lock screen or app shown by Dorvero_RecyclerViewAdapter; pkg is the app a tap opens.
 */
public class recoveryapps_AppThemeOrLockScreen {

    public String name, image, pkg;
}

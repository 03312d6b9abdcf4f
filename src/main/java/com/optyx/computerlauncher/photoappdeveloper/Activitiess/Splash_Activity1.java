package com.optyx.computerlauncher.photoappdeveloper.Activitiess;

/**
 * Ad settings read by Dorvero_LauncherSettingsActivity to choose a banner provider: adtype is
 * "facebook" or "admob", with fbanner or gbanner as the unit id. No provider is chosen until
 * something sets adtype.
 */
public class Splash_Activity1 {

    /**
     * Empty rather than null, so comparisons on these never meet null.
     */
    public static String adtype = "", fbanner = "", gbanner = "";
}

package com.Dorvero.computerlauncher.recoveryapps_model;

/**
 * One desktop cell. An empty name is a blank cell; a name with an empty pkg is a folder.
 */
public class recoveryapps_Attributes {

    public String name, pkg, infoName, icon, time;
    public boolean isApp, isHidden;
    public int imageid, noti_count;

    /**
     * For a cell drawn from a resource id; infoName stays null.
     */
    public recoveryapps_Attributes(String name, boolean isApp, int imageid, String pkg, boolean isHidden) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
    }

    /**
     * For an installed app: pkg and infoName name its activity, as getActivityInfo takes them, and
     * imageid stays 0.
     */
    public recoveryapps_Attributes(String name, boolean isApp, String pkg, String infoName, boolean isHidden) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
    }
}

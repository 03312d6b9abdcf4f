package com.Dorvero.computerlauncher.recoveryapps_DB;

/**
 * One app inside the desktop folder named folderName.
 */
public class recoveryapps_DesktopFolderAppTable {

    /**
     * All rows with the same folderName belong to one desktop folder.
     */
    public String folderName, appName, pkg, infoName;
    public boolean isApp;
}

package com.Dorvero.computerlauncher.recoveryapps_interfaces;

/**
 * An entry of the start-menu list: either a letter section header or an app row.
 */
public interface recoveryapps_Item {

    /**
     * True only for a letter header; app rows return false.
     */
    boolean isSection();
}

package com.Dorvero.computerlauncher;

import android.app.Application;

import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_DatabaseHelper;

/**
 * Opens the database helper before any activity starts.
 */
public class Dorvero_LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity's onCreate, so every DAO can reach the database from the start.
        recoveryapps_DatabaseHelper.init(this);
    }
}

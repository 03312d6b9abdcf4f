package com.Dorvero.computerlauncher.recoveryapps_DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launcher's one SQLite database. init() is called once from Dorvero_LauncherApplication, so
 * every DAO can use getDatabase() without a Context.
 */
public class recoveryapps_DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "recoveryapps_launcher.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Null until init() runs, so getDatabase() needs init() to have been called first.
     */
    private static recoveryapps_DatabaseHelper instance;

    private recoveryapps_DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void init(Context context) {
        // The application context is kept so that no activity is held for the life of the app.
        instance = new recoveryapps_DatabaseHelper(context.getApplicationContext());
    }

    public static SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper keeps the opened database, so repeated calls return the same
        // connection.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; later schema changes need a higher
        // version and onUpgrade.
        db.execSQL("CREATE TABLE responses (name TEXT, response TEXT)");
        db.execSQL("CREATE TABLE theme_info (bg_id INTEGER, drawableID INTEGER, pkgName TEXT, iconName TEXT)");
        db.execSQL("CREATE TABLE desktop_apps (position INTEGER, name TEXT, isApp INTEGER, imageid INTEGER, pkg TEXT, infoName TEXT, isHidden INTEGER)");
        db.execSQL("CREATE TABLE desktop_folder_apps (folderName TEXT, appName TEXT, isApp INTEGER, pkg TEXT, infoName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }
}

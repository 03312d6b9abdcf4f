package com.Dorvero.computerlauncher.recoveryapps_DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps inside desktop folders; an app is identified in its folder by pkg and infoName.
 */
public class recoveryapps_DesktopFolderAppDAO {

    /**
     * An unknown folder gives an empty list; Dorvero_MainActivity reads an empty Recycle Bin list
     * as the bin being empty.
     */
    public ArrayList<recoveryapps_DesktopFolderAppTable> getByFolder(String folderName) {
        ArrayList<recoveryapps_DesktopFolderAppTable> apps = new ArrayList<>();
        // rowid grows with each insert, so ordering by it gives insertion order.
        Cursor cursor = recoveryapps_DatabaseHelper.getDatabase().query("desktop_folder_apps", null,
                "folderName = ?", new String[]{folderName}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                recoveryapps_DesktopFolderAppTable app = new recoveryapps_DesktopFolderAppTable();
                app.folderName = cursor.getString(cursor.getColumnIndexOrThrow("folderName"));
                app.appName = cursor.getString(cursor.getColumnIndexOrThrow("appName"));
                app.isApp = cursor.getInt(cursor.getColumnIndexOrThrow("isApp")) == 1;
                app.pkg = cursor.getString(cursor.getColumnIndexOrThrow("pkg"));
                app.infoName = cursor.getString(cursor.getColumnIndexOrThrow("infoName"));
                apps.add(app);
            }
        } finally {
            cursor.close();
        }
        return apps;
    }

    /**
     * Returns false, writing nothing, when the folder already holds this app.
     */
    public boolean insert(String folderName, recoveryapps_Attributes app) {
        // Looks for the same folder, pkg and infoName before writing, so this method adds each app
        // to a folder once.
        SQLiteDatabase db = recoveryapps_DatabaseHelper.getDatabase();
        List<String> args = new ArrayList<>();
        String where = matchApp(folderName, app.pkg, app.infoName, args);
        Cursor cursor = db.query("desktop_folder_apps", null, where, args.toArray(new String[0]), null, null, null);
        try {
            // Any matching row means the app is already in the folder.
            if (cursor.moveToFirst()) {
                return false;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("folderName", folderName);
        values.put("appName", app.name);
        values.put("isApp", app.isApp ? 1 : 0);
        values.put("pkg", app.pkg);
        values.put("infoName", app.infoName);
        db.insert("desktop_folder_apps", null, values);
        return true;
    }

    /**
     * Removes every row matching folder, pkg and infoName; no match changes nothing.
     */
    public void delete(String folderName, String pkg, String infoName) {
        List<String> args = new ArrayList<>();
        String where = matchApp(folderName, pkg, infoName, args);
        recoveryapps_DatabaseHelper.getDatabase().delete("desktop_folder_apps", where, args.toArray(new String[0]));
    }

    /**
     * Builds the where clause for one app of a folder and adds its values to args. Selection args
     * cannot hold null, so a null pkg or infoName is matched with IS NULL instead.
     */
    private static String matchApp(String folderName, String pkg, String infoName, List<String> args) {
        // args follow the ? marks in order. Example: pkg "a" with a null infoName gives
        // "folderName = ? AND pkg = ? AND infoName IS NULL" and args [folderName, "a"].
        args.add(folderName);
        String where = "folderName = ?";
        // In SQL a comparison with NULL is never true, so "pkg = ?" could not match a stored null.
        if (pkg == null) {
            where += " AND pkg IS NULL";
        } else {
            where += " AND pkg = ?";
            args.add(pkg);
        }
        if (infoName == null) {
            where += " AND infoName IS NULL";
        } else {
            where += " AND infoName = ?";
            args.add(infoName);
        }
        return where;
    }
}

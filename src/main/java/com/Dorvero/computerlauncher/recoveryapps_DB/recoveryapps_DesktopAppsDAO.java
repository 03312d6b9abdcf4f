/*
 * Persists desktop cells in a single table. getAll reads the rows ordered by position into a list,
 * and saveAll deletes them all and writes the list back, so index i always becomes position i.
 * Both reach the database through recoveryapps_DatabaseHelper.getDatabase, which needs init to
 * have run.
 */
package com.Dorvero.computerlauncher.recoveryapps_DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the desktop's cells in grid order; position is the cell's index in the grid.
 */
public class recoveryapps_DesktopAppsDAO {

    public ArrayList<recoveryapps_Attributes> getAll() {
        ArrayList<recoveryapps_Attributes> cells = new ArrayList<>();
        // An empty table returns an empty list, which Dorvero_MainActivity takes as a first run.
        Cursor cursor = recoveryapps_DatabaseHelper.getDatabase().query("desktop_apps", null, null, null, null, null, "position");
        try {
            while (cursor.moveToNext()) {
                recoveryapps_Attributes cell = new recoveryapps_Attributes(
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("isApp")) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("imageid")),
                        cursor.getString(cursor.getColumnIndexOrThrow("pkg")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("isHidden")) == 1);
                // infoName is filled separately from the constructor arguments.
                cell.infoName = cursor.getString(cursor.getColumnIndexOrThrow("infoName"));
                cells.add(cell);
            }
        } finally {
            cursor.close();
        }
        return cells;
    }

    /**
     * Replaces every saved cell with the given ones. Called from a worker thread, so it is
     * synchronized to keep two saves from mixing their rows.
     */
    public synchronized void saveAll(List<recoveryapps_Attributes> cells) {
        SQLiteDatabase db = recoveryapps_DatabaseHelper.getDatabase();
        // If anything throws before setTransactionSuccessful, endTransaction rolls back the delete
        // too, leaving the previous cells.
        db.beginTransaction();
        try {
            db.delete("desktop_apps", null, null);
            for (int i = 0; i < cells.size(); i++) {
                recoveryapps_Attributes cell = cells.get(i);
                ContentValues values = new ContentValues();
                // The position comes from the list index, not the cell; twenty cells are stored as
                // positions 0 to 19.
                values.put("position", i);
                values.put("name", cell.name);
                values.put("isApp", cell.isApp ? 1 : 0);
                values.put("imageid", cell.imageid);
                values.put("pkg", cell.pkg);
                values.put("infoName", cell.infoName);
                // Booleans are stored as 1 or 0, and getAll reads them back with == 1.
                values.put("isHidden", cell.isHidden ? 1 : 0);
                db.insert("desktop_apps", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

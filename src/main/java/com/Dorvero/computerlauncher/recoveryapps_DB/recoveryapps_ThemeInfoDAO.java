/*
 * Loads all theme_info rows into recoveryapps_ThemeInfoTable objects and returns them as a new
 * list. Ids are read as ints and names as strings, each looked up by column name, and an empty
 * table yields an empty list.
 */
package com.Dorvero.computerlauncher.recoveryapps_DB;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class recoveryapps_ThemeInfoDAO {

    public List<recoveryapps_ThemeInfoTable> getAll() {
        List<recoveryapps_ThemeInfoTable> rows = new ArrayList<>();
        Cursor cursor = recoveryapps_DatabaseHelper.getDatabase().query("theme_info", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                recoveryapps_ThemeInfoTable row = new recoveryapps_ThemeInfoTable();
                // getColumnIndexOrThrow throws if a named column is absent, and the finally block
                // still closes the cursor.
                row.bg_id = cursor.getInt(cursor.getColumnIndexOrThrow("bg_id"));
                row.drawableID = cursor.getInt(cursor.getColumnIndexOrThrow("drawableID"));
                row.pkgName = cursor.getString(cursor.getColumnIndexOrThrow("pkgName"));
                row.iconName = cursor.getString(cursor.getColumnIndexOrThrow("iconName"));
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}

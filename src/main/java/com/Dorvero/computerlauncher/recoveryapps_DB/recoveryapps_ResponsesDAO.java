/*
 * Reads every row of the responses table from the shared database and returns them as a new list
 * of recoveryapps_ResponsesTable objects, one per row, in the order the query gives.
 */
package com.Dorvero.computerlauncher.recoveryapps_DB;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class recoveryapps_ResponsesDAO {

    public List<recoveryapps_ResponsesTable> getAll() {
        List<recoveryapps_ResponsesTable> rows = new ArrayList<>();
        // Null columns, selection and order ask for all columns of all rows, and an empty table
        // gives an empty list.
        Cursor cursor = recoveryapps_DatabaseHelper.getDatabase().query("responses", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                recoveryapps_ResponsesTable row = new recoveryapps_ResponsesTable();
                row.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                row.response = cursor.getString(cursor.getColumnIndexOrThrow("response"));
                rows.add(row);
            }
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws.
            cursor.close();
        }
        return rows;
    }
}

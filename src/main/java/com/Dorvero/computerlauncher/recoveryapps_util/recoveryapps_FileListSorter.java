/*
 * Orders file list entries by name, modification time or size, reading the sort field, direction
 * and directories-first flag from preferences once at construction. A sorter made before a
 * preference changes keeps the old settings.
 */
package com.Dorvero.computerlauncher.recoveryapps_util;

import android.app.Activity;

import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_FileListEntry;

import java.util.Comparator;

public class recoveryapps_FileListSorter implements Comparator<recoveryapps_FileListEntry> {

    private boolean dirsOnTop = false;
    private recoveryapps_PreferenceHelper.SortField sortField;
    private int sortDir;

    public recoveryapps_FileListSorter(Activity activity) {
        recoveryapps_PreferenceHelper preferenceHelper = new recoveryapps_PreferenceHelper(activity);
        this.dirsOnTop = preferenceHelper.isShowDirsOnTop();
        this.sortField = preferenceHelper.getSortField();
        this.sortDir = preferenceHelper.getSortDir();
    }

    /**
     * If dirsOnTop is set, a directory always precedes a file whatever sortDir is. Two directories
     * or two files fall through to the field comparison, whose result is multiplied by sortDir, so
     * -1 reverses the order. Only the switch matching sortField returns; a field outside NAME,
     * MTIME and SIZE makes every pair compare equal.
     */
    @Override
    public int compare(recoveryapps_FileListEntry e1, recoveryapps_FileListEntry e2) {

        if (dirsOnTop) {
            if (e1.getPath().isDirectory() && e2.getPath().isFile()) {
                return -1;
            } else if (e2.getPath().isDirectory() && e1.getPath().isFile()) {
                return 1;
            }
        }

        switch (sortField) {
            case NAME:
                return sortDir * e1.getName().compareToIgnoreCase(e2.getName());
        }

        switch (sortField) {
            case MTIME:
                return sortDir * e1.getLastModified().compareTo(e2.getLastModified());
        }

        switch (sortField) {
            case SIZE:
                return sortDir * Long.valueOf(e1.getSize()).compareTo(e2.getSize());
        }

        return 0;
    }

}

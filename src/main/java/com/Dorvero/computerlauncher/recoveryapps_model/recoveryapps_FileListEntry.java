package com.Dorvero.computerlauncher.recoveryapps_model;

import java.io.File;
import java.util.Date;

/**
 * A file or folder in a file list. Size and last-modified date are not read from the file here;
 * whoever builds the entry sets them.
 */
public class recoveryapps_FileListEntry {

    private File path;
    private long size;
    private Date lastModified;

    /**
     * Only the path is set here: size stays 0 and lastModified null until the setters run.
     */
    public recoveryapps_FileListEntry(String path) {
        this.path = new File(path);
    }

    public File getPath() {
        return path;
    }

    /**
     * The last path element, e.g. "b.jpg" for a path ending in "Pictures/b.jpg".
     */
    public String getName() {
        return path.getName();
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}

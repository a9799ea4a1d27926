/*
 * Describes a file by name, path and last-modified time, and also acts as a Comparator that orders
 * such entries by that time.
 */
package com.renretec.yeswant.models;

import java.util.Comparator;

public class FileInfo implements Comparator<FileInfo> {
    private String name;
    private String path;
    private long lastModified;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }

    /**
     * Long.compare sorts in ascending order, so older files come first (100 before 200), and large
     * gaps cannot overflow as a subtraction could. The receiver's own fields are not used.
     */
    @Override
    public int compare(FileInfo a, FileInfo b) { return Long.compare(a.lastModified, b.lastModified); }
}

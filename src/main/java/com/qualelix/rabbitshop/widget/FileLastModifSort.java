/*
 * Orders File objects by last-modified time, so sorting a list with it puts the oldest file first
 * and the newest last.
 */
package com.qualelix.rabbitshop.widget;

import java.io.File;
import java.util.Comparator;

class FileLastModifSort implements Comparator {
    /**
     * Returns 1, 0 or -1 by comparing the two times. File reports 0 for a missing file, so such a
     * file sorts before every existing one.
     */
    public int compareLastModified(File file1, File file2) {
        return file1.lastModified() > file2.lastModified() ? 1 : (file1.lastModified() == file2.lastModified() ? 0 : -1);

    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLastModified((File) o1, (File) o2);
    }
}

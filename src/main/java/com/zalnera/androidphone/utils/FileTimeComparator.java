/*
 * Orders files by last-modified time, oldest first, so CrashHandler can delete the front of a
 * sorted array.
 */
package com.zalnera.androidphone.utils;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {

    final CrashHandler owner;

    FileTimeComparator(CrashHandler paramLogAagent) {
        this.owner = paramLogAagent;
    }
    
    /**
     * Returns 1, 0 or -1 comparing the first file's time with the second's.
     */
    public int compareFiles(File paramFile1, File paramFile2) {
        if (paramFile1.lastModified() > paramFile2.lastModified()) {
            return 1;
        }
        if (paramFile1.lastModified() == paramFile2.lastModified()) {
            return 0;
        }
        return -1;
    };

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFiles((File)lhs, (File)rhs);
    }
}

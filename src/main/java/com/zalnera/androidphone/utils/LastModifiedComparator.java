/*
 * Orders files oldest first by modification time, so trimMp4Cache deletes the least recently
 * modified cache files first.
 */
package com.zalnera.androidphone.utils;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {
    public int compareByModified(File f1, File f2) {
        // The sign of the long difference is mapped to -1, 0 or 1 rather than cast to int, so
        // large timestamp gaps cannot wrap to the wrong sign.
        long diff = f1.lastModified() - f2.lastModified();
        if (diff < 0) {
            return -1;
        } else if (diff == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByModified((File) o1, (File) o2);
    }
}

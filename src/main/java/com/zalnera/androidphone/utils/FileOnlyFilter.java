/*
 * Accepts only entries for which isFile is true, so subdirectories are skipped when trimMp4Cache
 * lists the cache.
 */
package com.zalnera.androidphone.utils;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    }

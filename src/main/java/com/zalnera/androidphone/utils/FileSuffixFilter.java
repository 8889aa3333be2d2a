package com.zalnera.androidphone.utils;

import java.io.File;
import java.io.FileFilter;

/** Accepts the files whose name ends with the given suffix (CrashHandler's ".cr" logs). */
class FileSuffixFilter implements FileFilter {
    private final String suffix;

    FileSuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(suffix);
    }
}

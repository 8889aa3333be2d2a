/*
 * Appends one line per call as "<millis> <level> <text>", opening and closing the file each time.
 * Calls are synchronized on the single shared instance, so lines written through it do not
 * interleave. A text containing a newline spans several lines, and write failures propagate as
 * IOException.
 */
package com.zalnera.android.data;

import com.zalnera.android.util.DirectoryManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends error reports (a level and a text) to error.log in the app's log folder. */
public class ErrorLogger {

    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    public synchronized void log(int level, String text) throws IOException {
        File dir = new File(DirectoryManager.getAppLogPath());
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "error.log"), true);
        try {
            writer.write(System.currentTimeMillis() + " " + level + " " + text + "\n");
        } finally {
            writer.close();
        }
    }
}

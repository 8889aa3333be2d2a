/*
 * Records uncaught exceptions: init installs the instance as the process-wide default handler,
 * keeping the one it replaces. On a crash it logs the throwable and adds the app version and every
 * Build field to a shared Properties object. It then writes those properties, with the stack trace
 * and a hash signature, to a timestamped .cr file in the app log directory after pruning older
 * files. Afterwards the saved handler runs only in ship builds; otherwise the process is killed.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.ErrorLogger;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Collects every key written to the crash file; keys persist across crashes handled by the
     * same instance.
     */
    private Properties properties = new Properties();

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private boolean enabled = false;

    private CrashHandler() {
    }

    /**
     * Must run before any crash is handled: it sets the context used for package info and log
     * pruning, and saves the previous default handler before replacing it.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Returns a fresh instance on each call, so each one holds its own properties and saved
     * handler.
     */
    public static synchronized CrashHandler getInstance() {
        return new CrashHandler();
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true in every case, so control reaches the saved handler only
        // through the IS_SHIP branch; without that branch the process is killed here.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else if(FeatureFlags.IS_SHIP && defaultHandler != null){
            defaultHandler.uncaughtException(thread, ex);
        }else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * A null throwable skips all logging but still returns true. The name of the written file, or
     * null, is logged.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            LogUtils.error(ex.toString(), ex);
            collectDeviceInfo(context);
            LogUtils.error(saveCrashLog(ex));
        }
        return true;
    }

    private String saveCrashLog(Throwable ex) {
        String fileName = null;
        // Pruning runs before the new file exists, so at most four older .cr files remain beside
        // it.
        trimOldLogs();

        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);

        // Properties rejects null values
        properties.put("reason", ex.getMessage() == null ? "" : ex.getMessage());
        Throwable cause = ex.getCause();
        if (cause != null) {
            String errorCode = cause.toString();
            // error_code is the cause's toString, its class name plus message.
            properties.put("error_code", errorCode);

            // The signature hashes class, file and method of the first two com.zalnera frames of
            // the cause. It needs more than two frames.
            if (cause.getStackTrace() != null && cause.getStackTrace().length > 2) {
                String errorModule = cause.getStackTrace()[0].getClassName();
                properties.put("error_module", errorModule);

                int col = 0;
                StringBuffer sb = new StringBuffer();
                // col counts matching frames and ends the scan after two.
                for(int i = 0; i < cause.getStackTrace().length && col < 2; ++i) {
                    StackTraceElement element = cause.getStackTrace()[i];
                    if (element != null &&
                            element.toString().contains("com.zalnera")) {
                        sb.append(element.getClassName())
                            .append(element.getFileName())
                            .append(element.getMethodName());
                        ++col;
                    }
                }

                String errorCodeMD5 = MD5.MD5_32(sb.toString());
                properties.put("shift_num", errorCodeMD5);
            }
            // Every cause in the chain is appended to the same writer after the top-level trace.
            while(cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
        } else {
            // Without a cause, every com.zalnera frame is hashed. error_module is the last such
            // frame, or frame 0 if none matches.
            StackTraceElement[] trace = ex.getStackTrace();
            if (trace != null) {
                int ppIndex = 0;
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < trace.length; ++i) {
                    if (trace[i] != null &&
                            trace[i].toString().contains("com.zalnera")) {
                        sb.append(trace[i].getClassName())
                            .append(trace[i].getFileName())
                            .append(trace[i].getMethodName());
                        ppIndex = i;
                    }
                }

                if (ppIndex < trace.length && trace[ppIndex] != null) {
                    String errorModule = trace[ppIndex].getClassName();
                    properties.put("error_module", errorModule);
                }

                String errorCodeMD5 = MD5.MD5_32(sb.toString());
                properties.put("shift_num", errorCodeMD5);
            }
        }

        String callStack = result.toString();
        try {
            // Any failure of this extra log call is swallowed so the file is still written.
            ErrorLogger.getInstance().log(9, callStack);
        } catch (Throwable throwable) {
        }

        printWriter.close();
        properties.put("STACK_TRACE", callStack);

        try {
            fileName = "crash_" + timeFormat.format(new Date()) + ".cr";
            File dir = new File(DirectoryManager.getAppLogPath());
            // Returns null when the directory cannot be made or the write throws; otherwise the
            // bare file name.
            if (dir.exists() || dir.mkdirs()) {
                FileOutputStream fout = new FileOutputStream(new File(dir, fileName));
                properties.put("channel", DataService.getReleaseChannel());
                properties.store(fout, "");
                fout.flush();
                fout.close();
            } else {
                fileName = null;
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            fileName = null;
        }
        return fileName;
    }


    /**
     * Keeps the four newest .cr files: with six present, deleteNum is 2 and the first two after
     * the ascending sort by modified time, the oldest, are deleted.
     */
    private void trimOldLogs() {
        File[] files = listLogFiles(context, DirectoryManager.getAppLogPath(), ".cr");
        if (files != null && files.length != 0) {
            int deleteNum = 0;
            int limit = 4;

            if (files.length > limit) {
                deleteNum = files.length - limit;

                Arrays.sort(files, new FileTimeComparator(this));

                for(int i = 0; i < deleteNum; ++i) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    }
                }
            }
            files = null;
        }
    }

    private static File[] listLogFiles(Context context, String dir, String suffix) {
        // File.listFiles yields null when the directory is missing or unreadable, which
        // trimOldLogs checks.
        File[] files = new File(dir).listFiles(new FileSuffixFilter(suffix));
        return files;
    }

    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                properties.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                properties.put("versionCode", ""+pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString(), e);
        }

        // Each static field of Build is read reflectively, stored under its own name as a string
        // and logged; a field that throws is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                properties.put(field.getName(), ""+field.get(null));
                LogUtils.error(field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
    }
}

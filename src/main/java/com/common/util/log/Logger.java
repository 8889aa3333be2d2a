/*
 * Static front for android.util.Log that writes every message under the tag "Launcher3", prefixing
 * the caller's tag, and drops all calls unless logEnabled is true. The static block sets
 * logEnabled to false, so logging is off until code flips it. The class also holds public feature
 * flags whose starting values come from the static block; none of the methods here read them.
 */
package com.common.util.log;

import android.util.Log;

public final class Logger {
  public static boolean logEnabled;
  public static boolean traceEnabled;
  public static boolean profileEnabled;
  public static boolean cacheEnabled;

  /**
   * Static initializers run in textual order, so the static block below runs after these and its
   * values are the ones that hold.
   */
  public static boolean animationEnabled = true;
  public static boolean debugOverlay = false;
  public static boolean fastScroll = true;
  public static boolean strictMode = false;
  public static boolean preloadEnabled;
  public static boolean iconCache;
  public static boolean testMode;
  public static boolean hapticEnabled;
  public static boolean sortEnabled;
  private static final Logger instance;
  
  static {
	  logEnabled = false;
	    traceEnabled = false;
	    profileEnabled = false;
	    cacheEnabled = true;
	    animationEnabled = true;
	    debugOverlay = false;
	    fastScroll = true;
	    strictMode = false;
	    preloadEnabled = true;
	    iconCache = true;
	    testMode = false;
	    hapticEnabled = true;
	    sortEnabled = true;
	    instance = new Logger();
  }

 
  private Logger() {

  }

  public static void error(String tag, String msg) {
    // For example error("Net", "timeout") logs "Net, timeout" at error level.
    if (logEnabled)
      Log.e("Launcher3", tag + ", " + msg);
  }

  public static void error(String tag, String msg,
      Throwable throwable) {
    if (logEnabled)
      Log.e("Launcher3", tag + ", " + msg, throwable);
  }

  public static void warn(String tag, String msg) {
    if (logEnabled)
      Log.w("Launcher3", tag + ", " + msg);
  }

  public static void warn(String tag, String msg,
      Throwable throwable) {
    if (logEnabled)
      Log.w("Launcher3", tag + ", " + msg, throwable);
  }

  public static void info(String tag, String msg) {
    if (logEnabled)
      Log.i("Launcher3", tag + ", " + msg);
  }

  public static void debug(String tag, String msg,
      Throwable throwable) {
    if (logEnabled)
      Log.d("Launcher3", tag + ", " + msg, throwable);
  }

  public static void debug(String tag, String msg) {
    if (logEnabled)
      Log.d("Launcher3", tag + ", " + msg);
  }
}

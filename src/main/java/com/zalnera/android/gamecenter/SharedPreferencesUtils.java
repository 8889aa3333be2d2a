/*
 * Static helpers around Android SharedPreferences. The typed getters and setters work on a named
 * preference file opened in MODE_PRIVATE. getEditor, getPreferences(Context) and
 * setDefaultPreferences work on the application's default preference file instead. Each
 * single-value setter commits synchronously; on an exception it logs the message and calls
 * removePreference, which removes the key from the default file rather than from the named file.
 * The map-based writers route Boolean, Integer, String and Long values to the matching put call.
 */
package com.zalnera.android.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnera.android.util.LogUtils;

import java.util.Map;
import java.util.Set;

public final class SharedPreferencesUtils {
    /**
     * Public, mutable statics that GCSharedPreferences uses as the file name and key names;
     * reassigning one changes where later calls read and write.
     */
    public static String SP_NAME = "GCVasSp";
    public static String KEY_MSG_ID = "KEY_MSG_ID";
    public static String KEY_CCID = "KEY_CCID";
    public static String KEY_VER = "KEY_VER";
    public static String KEY_PUID = "KEY_PUID";

    private SharedPreferencesUtils() {
        // 防止被初始化
    }

    /**
     * Returns a new editor on each call; its changes reach storage only after commit or apply.
     */
    public static SharedPreferences.Editor getEditor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();

    }

    /**
     * The default is returned when the key is absent; SharedPreferences throws ClassCastException
     * if the key holds a value of a different type, and that exception reaches the caller here.
     */
    public static float getPreference(final Context context, final String name, final String key, final float def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getFloat(key, def);
    }

    public static int getPreference(final Context context, final String name, final String key, final int def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static long getPreference(final Context context, final String name, final String key, final long def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static String getPreference(final Context context, final String name, final String key, final String def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, def);
    }

    public static boolean getPreference(final Context context, final String name, final String key, final boolean def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static SharedPreferences getPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static SharedPreferences getPreferences(final Context context, final String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns true for any non-empty map, even when some values are skipped; values that are not
     * Boolean, Integer, String or Long are ignored, so {"a": true, "b": 1.5f} writes only "a" and
     * still returns true.
     */
    public static boolean setDefaultPreferences(final Context context, final Map<String, Object> prefs) {
        boolean hasSet = false;
        SharedPreferences.Editor editor;

        if ((prefs != null) && !prefs.isEmpty()) {
            Set<String> keys = prefs.keySet();

            if ((keys != null) && !keys.isEmpty()) {
                editor = getEditor(context);

                for (String key : keys) {
                    Object vo = prefs.get(key);

                    try {
                        if (vo instanceof Boolean) {
                            editor.putBoolean(key, ((Boolean) vo));
                        } else if (vo instanceof Integer) {
                            editor.putInt(key, ((Integer) vo));
                        } else if (vo instanceof String) {
                            editor.putString(key, ((String) vo));
                        } else if (vo instanceof Long) {
                            editor.putLong(key, ((Long) vo));
                        }
                    } catch (Exception e) {
                        LogUtils.error(e.getMessage());
                        // The removal is committed through its own editor right away, before the
                        // batch editor is committed.
                        removePreference(context, key);
                    }
                }

                // One commit writes all collected keys together; its boolean result is not
                // checked, and hasSet becomes true either way.
                editor.commit();
                hasSet = true;
            }
        }

        return hasSet;
    }

    public static void setPreferences(final Context context, final String name, final String key, final float value) {
        try {
            // commit writes to storage synchronously and blocks the calling thread until the write
            // finishes.
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.putFloat(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            // The key is removed from the default preference file, not from the file named by
            // name.
            removePreference(context, key);
        }
    }

    public static void setPreferences(final Context context, final String name, final String key, final int value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            removePreference(context, key);
        }
    }

    public static void setPreferences(final Context context, final String name, final String key, final long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            removePreference(context, key);
        }
    }

    public static void setPreferences(final Context context, final String name, final String key, final String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            removePreference(context, key);
        }
    }

    public static void setPreferences(final Context context, final String name, final String key, final boolean value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            removePreference(context, key);
        }
    }

    /**
     * Unlike setDefaultPreferences, each value is written through its own single-value setter, so
     * every key gets a separate commit; a failure partway through leaves the earlier keys stored.
     * Float values are not routed to the float setter, and the result is true for any non-empty
     * map.
     */
    public static boolean setPreferences(final Context context, final String name, final Map<String, Object> prefs) {
        boolean hasSet = false;

        if ((prefs != null) && !prefs.isEmpty()) {
            Set<String> keys = prefs.keySet();

            if ((keys != null) && !keys.isEmpty()) {

                for (String key : keys) {
                    Object vo = prefs.get(key);

                    if (vo instanceof Boolean) {
                        setPreferences(context, name, key, ((Boolean) vo).booleanValue());
                    } else if (vo instanceof Integer) {
                        setPreferences(context, name, key, ((Integer) vo).intValue());
                    } else if (vo instanceof String) {
                        setPreferences(context, name, key, (String) vo);
                    } else if (vo instanceof Long) {
                        setPreferences(context, name, key, ((Long) vo).longValue());
                    }
                }

                hasSet = true;
            }
        }

        return hasSet;
    }

    private static void removePreference(final Context context, final String key) {
        try {
            // The removal always targets the default preference file, whatever file the failed
            // write used.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

}

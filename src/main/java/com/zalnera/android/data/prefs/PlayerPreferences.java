package com.zalnera.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's own settings: video quality, danmu switch, position and overlap, title skipping, screen lock. */
public class PlayerPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("player_preferences", Context.MODE_PRIVATE);
    }

    /** 0 low, 1 middle, 2 high; middle until set. */
    public static int getVideoQuality(Context context) {
        return prefs(context).getInt("video_quality", 1);
    }

    public static void setVideoQuality(Context context, int quality) {
        prefs(context).edit().putInt("video_quality", quality).apply();
    }

    /** "true" or "false" as the user set it, or null while the play item's default holds. */
    public static String getDanmuOn(Context context) {
        return prefs(context).getString("danmu_on", null);
    }

    public static void setDanmuOn(Context context, String on) {
        prefs(context).edit().putString("danmu_on", on).apply();
    }

    public static int getDanmuPos(Context context) {
        return prefs(context).getInt("danmu_pos", 0);
    }

    public static void setDanmuPos(Context context, int position) {
        prefs(context).edit().putInt("danmu_pos", position).apply();
    }

    public static boolean isDanmuSingle(Context context) {
        return prefs(context).getBoolean("danmu_single", false);
    }

    public static void setDanmuSingle(Context context, boolean single) {
        prefs(context).edit().putBoolean("danmu_single", single).apply();
    }

    /** Skip the opening and closing titles; on until set. */
    public static boolean isSkipTitles(Context context) {
        return prefs(context).getBoolean("skip_titles", true);
    }

    public static void setChannelDetailScreenLock(Context context, boolean locked) {
        prefs(context).edit().putBoolean("screen_lock", locked).apply();
    }
}

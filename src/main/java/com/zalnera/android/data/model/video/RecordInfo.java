/*
 * AppInfo subclass with public fields for a recorded video: cover and play URLs, id, duration,
 * action, type, format and a forbidden flag.
 */
package com.zalnera.android.data.model.video;

import com.zalnera.android.data.user.AppInfo;

public class RecordInfo extends AppInfo {
    public String coverUrl;
    public String playUrl;
    public String vid;
    public int duration;
    public String action;
    public String type;
    public String format;
    public int forbidden;

    protected RecordInfo() {
        super(null);
    }
}

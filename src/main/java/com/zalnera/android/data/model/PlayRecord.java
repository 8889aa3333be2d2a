/*
 * Holds a playback record and, in the same object, the signed-in account fields. The string
 * overloads of the setters take raw text, convert it through ParseUtil, and then delegate to the
 * numeric setters.
 */
package com.zalnera.android.data.model;

import com.zalnera.android.network.ParseUtil;

import java.io.Serializable;

/**
 * 播放记录实体类
 */
public class PlayRecord implements Serializable {

    public String title;
    public String vsTitle;
    public String url;
    public long position;
    public boolean favorite;
    public boolean downloaded;
    /**
     * sourceType starts at 0 and vid starts as the empty string; the other fields take Java
     * defaults.
     */
    public int sourceType = 0;

    public int quality;

    public long duration;

    public String vid = "";

    public String user;

    public String category;

    public String subCategory;

    public boolean completed; // is complete

    public String cover;

    public int index;

    public String tag;

    public String format;

    public String channel;

    public String summary;

    public String picUrl;

    public long modifyTime;

    public boolean hd;

    // The signed-in account, as AccountUtils.parseLoginResult fills it.
    public int errorCode;
    public String message, loginJson, token, facePic, nickname, gender, province, city, birthday;
    public String username, validDate, mail, phoneNum, status, level;
    public long experience;
    public int vipType;
    public boolean vipValid, yearVip, mailBound, phoneBound;

    /**
     * Unlike the other string setters, this one has no empty-string check and passes the text
     * straight to ParseUtil.parseLong.
     */
    public void setExperience(String experience) {
        this.experience = ParseUtil.parseLong(experience);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setVipValid(boolean vipValid) {
        this.vipValid = vipValid;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * An empty string leaves position unchanged. A null string throws NullPointerException at the
     * length call.
     */
    public void setPosition(String positionStr) {
        if (positionStr.length() > 0) {
            setPosition(ParseUtil.parseLong(positionStr));
        }
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    // the parsed value is divided by 100 before it is stored
    public void setDuration(String durationStr) {
        // Integer division truncates: "12399" parses to 12399 and stores 123. An empty string
        // keeps the old duration.
        if (durationStr.length() > 0) {
            setDuration(ParseUtil.parseLong(durationStr) / 100);
        }
    }

    /**
     * Uses the same empty-string guard as the other string setters, then passes the text through
     * ParseUtil.parseInt.
     */
    public void setQuality(String qualityStr) {
        if (qualityStr.length() > 0) {
            setQuality(ParseUtil.parseInt(qualityStr));
        }
    }


}

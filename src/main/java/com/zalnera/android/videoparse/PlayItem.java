package com.zalnera.android.videoparse;

import java.io.Serializable;

/** One play URL found for a third-party video, with how it is to be played. */
public class PlayItem implements Serializable {

    private String url;
    /** 0 for mp4 (m4u), 1 for m3u8. */
    private int type;
    private String format;
    private int playerType;

    /** The page may be parsed further on the device. */
    public boolean mayParse;
    /** Played in segments through the P2P engine. */
    public boolean segment;
    /** The segment list as the parse server gave it. */
    public String rawJson;
    /** "mp4" or "flv". */
    public String fileType;
    public int site;
    public String extId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return type;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFt() {
        return format;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getParseType() {
        return playerType;
    }
}

/*
 * Holds one poster's title, numeric vid, cover link, subtitle and a size flag.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * Poster对象
 */
public class Poster implements Serializable {

    private String title = "";
    private int vid;
    private String coverUrl = "";
    private String vsTitle;

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBig(boolean big) {
        this.isBig = big;
    }

    public boolean isBig() {
        return isBig;
    }

    /**
     * This field is declared after its accessors, but Java sets it to false before any method
     * runs, so its position has no effect.
     */
    private boolean isBig = false;

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setVsTitle(String vsTitle) {
        this.vsTitle = vsTitle;
    }

    @Override
    public String toString() {
        // Prints coverUrl under the label cover_imgurl.
        return "Poster [title=" + title + ", vid=" + vid + ", cover_imgurl=" + coverUrl
                + ", vsTitle=" + vsTitle + ", isBig=" + isBig + "]";
    }
}

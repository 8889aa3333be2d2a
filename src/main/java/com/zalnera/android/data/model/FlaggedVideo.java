/*
 * Wraps a Video with a playback order and PlayFlags by copying the source's fields into a new
 * object when it is constructed.
 */
package com.zalnera.android.data.model;

public class FlaggedVideo extends Video {

    private int order;

    private PlayFlags flags;

    /**
     * Copies title, play code, file length, vid, slot url, durations, date and pay from v. The
     * stream fields are copied only when v is virtual, and flags stays null until setFlags is
     * called.
     */
    public FlaggedVideo(Video v, int order) {
        this.setTitle(v.getTitle());
        this.setPlayCode(v.getPlayCode());
        this.setFileLength(v.getFileLength());
        this.setVid(v.getVid());
        this.setOrder(order);

        this.sloturl = v.sloturl;
        this.duration = v.duration;
        this.durationSecond = v.durationSecond;
        this.date = v.date;
        this.pay = v.pay;
        this.virtual = v.isVirtual();
        if (virtual) {
            copyStreamInfo(v);
        }
    }

    private void copyStreamInfo(Video v) {
        this.siteId = v.siteId;
        this.m3u8Url = v.m3u8Url;
        this.swfUrl = v.swfUrl;
        this.extid = v.extid;
        this.url = v.url;
        this.virtualId = v.virtualId;
    }

    public PlayFlags getFlags() {
        return flags;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setFlags(PlayFlags flags) {
        this.flags = flags;
    }

}

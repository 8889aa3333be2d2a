/*
 * Extends ChannelInfo with the data behind a channel detail: its videos, related albums, extra
 * entries and restrictions keyed by integer, plus sort and readiness settings. The constructor
 * creates every collection empty, and isPlayable reads the restriction map to decide whether the
 * detail may be played.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDetail extends ChannelInfo {
    private ArrayList<Video> videos;
    public ArrayList<VideoAlbum> channels;
    public List<ExtraInfo> extras;
    public String flag;
    public Map<Integer, Restriction> restrictions;
    private int bitmask;
    private int sortType;
    private int sortOrder;
    private boolean ready;
    public int order;
    public String tag;
    public int index;

    public ChannelDetail() {
        videos = new ArrayList<Video>();
        channels = new ArrayList<VideoAlbum>();
        restrictions = new HashMap<Integer, Restriction>();
        extras = new ArrayList<ExtraInfo>();
    }

    /**
     * Linear scan comparing each Video's getVid(), so virtual videos match on their parsed
     * virtualId; returns the first match or null.
     */
    public Video findVideo(long vid) {
        for (Video video : videos) {
            if (video.getVid() == vid) {
                return video;
            }
        }
        return null;
    }

    public boolean hasChannels() {
        return !channels.isEmpty();
    }

    public ArrayList<VideoAlbum> getChannels() {
        return channels;
    }

    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    public int getBitmask() {
        return this.bitmask;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public void setMode(int mode) {
        this.sortType = mode;
    }

    /**
     * A null argument empties the current list in place instead of storing null, so getVideos
     * keeps returning a non-null list; a non-null argument is stored by reference.
     */
    public void setVideos(ArrayList<Video> videos) {
        if (videos == null) {
            this.videos.clear();
        } else {
            this.videos = videos;
        }
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Determine if this detail can be played according to its restrictions
     * @return true: playable
     */
    public boolean isPlayable() {
        // Only the restriction under key 129 is consulted: a missing entry, a null entry or a zero
        // flag leave the detail playable, while any non-zero flag blocks it.
        if (restrictions.containsKey(129)) {
            Restriction r = restrictions.get(129);
            if (r != null && r.flag != 0) {
                return false;
            }
        }
        return true;
    }
}

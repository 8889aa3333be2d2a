/*
 * Groups a series' title, subtitle, cover, badge and counters with its episodes, each of which is
 * a MediaVariant. Of the counters, only status can be read back; sortOrder and total have setters
 * only.
 */
package com.zalnera.android.data.model;

import java.util.List;

public class SeriesInfo {

    private String title;
    private String subtitle;
    private String coverUrl;
    private String badge;

    private int sortOrder;
    private int total;
    private int status;

    /**
     * Null until setEpisodes is called. The setter keeps the caller's list itself, so getEpisodes
     * returns that same list.
     */
    private List<MediaVariant> episodes;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<MediaVariant> getEpisodes() {
        return episodes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEpisodes(List<MediaVariant> episodes) {
        this.episodes = episodes;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }


}

/*
 * Describes one media variant: its identity, cover and preview links, URL list, size, picture
 * dimensions, bitrate, ranking numbers, segments and free-form string maps. Values arrive only
 * through setters, and only id, title, previewUrl and size can be read back here. Numeric fields
 * start at zero and reference fields start at null until set.
 */
package com.zalnera.android.data.model;

import java.util.List;
import java.util.Map;

public class MediaVariant {

    private String id;
    private String title;
    private String cover;
    private String previewUrl;
    private String info;
    private List<String> urls;
    /**
     * size is a long, unlike the int counters, so values above 2147483647 fit.
     */
    private long size;

    private List<String> tags;

    private int width;
    private int height;
    private double rate;
    private int bitrate;
    private int quality;
    private int level;
    private int priority;

    private int kind;
    private int version;

    private int order;
    private List<Segment> segments;

    /**
     * options and extras are lists of string-to-string maps, one map per entry.
     */
    private List<Map<String, String>> options;
    private List<Map<String, String>> extras;

    public String getId() {
        return id;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The list setters keep the caller's list itself, so later changes to that list show through
     * here.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public long getSize() {
        return size;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setExtras(List<Map<String, String>> extras) {
        this.extras = extras;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOptions(List<Map<String, String>> options) {
        this.options = options;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Each Segment holds an index, a label and an int duration.
     */
    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

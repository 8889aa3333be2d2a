/*
 * Serializable holder for one entry of a channel listing: name, detail text, image URL, rank,
 * count, link, code, type and an extra string. Only setters are declared, and each stores its
 * argument unchanged.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class ChannelEntry implements Serializable {

    private String name;
    private String detail;
    private String imageUrl;
    private int rank;
    private int count;
    private String link;
    private String code;
    private int type;
    private String extra;

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}

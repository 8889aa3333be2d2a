/*
 * Holds one channel's details as setter-filled fields on top of BaseResponse, with its child
 * channels kept in the public channelList.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/**
 * 栏目相关的数据类
 */
public class ChannelDetail2 extends com.zalnera.android.data.model.BaseResponse {

    private int channelId;
    private String name;
    private int type;
    private String logo;
    /**
     * rank starts at 0, and category and summary start as the empty string. The other reference
     * fields stay null until their setters run.
     */
    private int rank = 0;
    private String category = "";
    private String description;
    private String summary = "";
    /**
     * Public and never created here, so it is null until a caller assigns a list and must be
     * checked before iterating.
     */
    public ArrayList<ChannelInfo> channelList;
    private String tag;
    private String url;
    private String image;
    private long duration = 0;

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        return null;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setImage(String image) {
        this.image = image;
    }
}

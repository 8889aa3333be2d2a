/*
 * Serializable page of ChannelEntry items with a group name, source URL, page number, page size
 * and total count.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelGroup implements Serializable {

    private String name;
    private String url;
    private int page;
    private int pageSize;
    private int totalCount;
    /**
     * Not initialized here, so it stays null until a caller assigns a list.
     */
    public ArrayList<ChannelEntry> items;

    public void setPage(int page) {
        this.page = page;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}

/*
 * Search-report event for a click on a channel in the search results. It sets action "sclk",
 * copies the context string from SearchResult and adds the jump type, channel, title, rank,
 * category, page, sort and type parameters.
 */
package com.zalnera.android.data.report2;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.search.model.SearchResult;

public class ChannelClickReport extends BaseReport {

    private String jumpType;
    private String channel;
    private String title;
    private int rank;
    private String category;
    private int page;
    private int channelSort;
    private int channelType;

    private ChannelClickReport(Context context) {
        super(context);

        action = "sclk";
        // The context string is read once at construction, so the report keeps the SearchResult
        // value current at that moment.
        this.context = SearchResult.context;
    }

    public ChannelClickReport(Context context, String keyword,
                              int jumpType, String channel, String title, int rank,
                              String category, int page, int channelSort, int channelType) {
        this(context);

        this.keyword = keyword;
        this.jumpType = String.valueOf(jumpType);
        this.channel = channel;
        this.title = title;
        this.rank = rank;
        this.category = category;
        this.page = page;
        this.channelSort = channelSort;
        this.channelType = channelType;
    }

    @Override
    protected Bundle buildParams() {
        Bundle params = super.buildParams();

        // Integer fields are turned into strings and so are always sent, even as "0". channel,
        // title and category are left out when null or empty.
        putIfNotEmpty(params, "jump", jumpType);
        putIfNotEmpty(params, "chn", channel);
        putIfNotEmpty(params, "title", title);
        putIfNotEmpty(params, "rk", String.valueOf(rank));
        putIfNotEmpty(params, "cata", category);
        putIfNotEmpty(params, "pg", String.valueOf(page));
        putIfNotEmpty(params, "chnsc", String.valueOf(channelSort));
        putIfNotEmpty(params, "chntype", String.valueOf(channelType));

        return params;
    }
}

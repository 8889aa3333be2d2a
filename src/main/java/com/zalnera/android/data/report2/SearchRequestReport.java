/*
 * Search-report event for a search request. It sets action "sreq", takes the context string from
 * SearchResult at construction and adds the show type as "sc", which is always sent because an
 * int's string form is never empty.
 */
package com.zalnera.android.data.report2;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.search.model.SearchResult;

public class SearchRequestReport extends BaseReport {

    private String showType;

    private SearchRequestReport(Context context) {
        super(context);

        action = "sreq";
        this.context = SearchResult.context;
    }

    public SearchRequestReport(Context context, String keyword, int showType) {
        this(context);

        this.keyword = keyword;
        this.showType = String.valueOf(showType);
    }

    @Override
    protected Bundle buildParams() {
        Bundle params = super.buildParams();

        putIfNotEmpty(params, "sc", showType);

        return params;
    }
}

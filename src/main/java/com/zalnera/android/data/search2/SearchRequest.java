/*
 * Builds the JSON text of one search from four values fixed at construction. Callers go through
 * four factories that differ only in which of navId and pageNo they take and in the type. fillJson
 * must run before toString, or the text is an empty object.
 */
package com.zalnera.android.data.search2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a search: the keyword, the navigation tab, the page, and whether the page
 * belongs to the main results (type 0) or to the related ones (type 1).
 */
public class SearchRequest {
    private final String keyword;
    private final int navId;
    private final int pageNo;
    private final int type;
    /**
     * Filled only by fillJson; toString reads it as it stands.
     */
    private JSONObject json = new JSONObject();

    private SearchRequest(String keyword, int navId, int pageNo, int type) {
        this.keyword = keyword;
        this.navId = navId;
        this.pageNo = pageNo;
        this.type = type;
    }

    /**
     * Page 1 of the main results on nav tab 0.
     */
    public static SearchRequest createDefault(Context context, String keyword) {
        return new SearchRequest(keyword, 0, 1, 0);
    }

    public static SearchRequest createForType(Context context, String keyword, int navId) {
        return new SearchRequest(keyword, navId, 1, 0);
    }

    public static SearchRequest createWithPageSize(Context context, String keyword, int navId, int pageNo) {
        return new SearchRequest(keyword, navId, pageNo, 0);
    }

    /**
     * Same as createWithPageSize except type 1, the related results.
     */
    public static SearchRequest createForSearch(Context context, String keyword, int navId, int pageNo) {
        return new SearchRequest(keyword, navId, pageNo, 1);
    }

    /**
     * Calling it again rewrites the same four keys, so repeated calls give the same text.
     */
    public void fillJson() {
        try {
            json.put("keyword", keyword).put("navId", navId).put("pageNo", pageNo).put("type", type);
        } catch (JSONException e) {
            // The keys are fixed literals and three values are ints, so the checked exception is
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

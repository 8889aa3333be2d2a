/*
 * Fetches a user's new feed count: the URL is the tips endpoint with the params bundle as its
 * query string, and the reply's count field is the result.
 */
package com.zalnera.android.data.user;

import android.os.Bundle;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The number of new feeds of a user, from the tips server.
 */
public class NewFeedCountRequest extends HttpRequestTask<Bundle, Integer> {

    public NewFeedCountRequest(Bundle params) {
        super(params);
    }

    @Override
    protected String buildUrl() {
        return "http://tips.passport.example/getNewFeedCount.do?" + HttpUtils.generateQuery(params);
    }

    @Override
    protected Integer parseResponse(String response) throws JSONException {
        // A missing or non-numeric count yields 0; a non-JSON reply throws.
        return new JSONObject(response).optInt("count");
    }
}

/*
 * Wraps one URL fixed at construction: every public method issues a fresh GET on it, so each call
 * is a separate request. Replies are read by three helpers, giving a list of cards, a count with a
 * card map, or an error code with a message, and several public methods are only names for the
 * same helper.
 */
package com.zalnera.android.data.user;

import android.content.Context;

import com.zalnera.android.data.model.credit.CardInfo;
import com.zalnera.android.data.model.credit.CardMapInfo;
import com.zalnera.android.data.model.response.ParsedResponse;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user-growth calls (points, sign-in cards, exchange): a GET on the URL the caller built,
 * its JSON reply read into the caller's model. A failed call gives null.
 */
public class UserInfoClient {
    private String url;

    public UserInfoClient(Context context, String url) {
        this.url = url;
    }

    public String getResponse() {
        return HttpUtils.httpGet(url, null).getData();
    }

    /**
     * Returns the raw reply text unparsed, unlike the other calls.
     */
    public String getUserSignInfo() {
        return getResponse();
    }

    /**
     * Any exception while fetching or parsing is logged and turned into null, which every parsing
     * caller passes on as its own null result.
     */
    private JSONObject getJson() {
        try {
            return new JSONObject(getResponse());
        } catch (Exception e) {
            LogUtils.error(e.toString());
            return null;
        }
    }

    public ArrayList<CardInfo> getCreditPointRecords() {
        JSONObject json = getJson();
        // A reply without a result array gives null rather than an empty list; an empty array
        // gives an empty list.
        JSONArray items = json == null ? null : json.optJSONArray("result");
        if (items == null) {
            return null;
        }
        ArrayList<CardInfo> records = new ArrayList<CardInfo>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            CardInfo card = new CardInfo();
            card.setCardNo(item.optString("cardNo"));
            card.setPassword(item.optString("password"));
            card.setCardType(item.optString("cardType"));
            card.setHolder(item.optString("holder"));
            records.add(card);
        }
        return records;
    }

    /**
     * Same request and parsing as getDailyCardRecords; only the URL given at construction tells
     * them apart.
     */
    public CardMapInfo getContinueCardRecords() {
        return getCardMap();
    }

    public CardMapInfo getDailyCardRecords() {
        return getCardMap();
    }

    private CardMapInfo getCardMap() {
        JSONObject json = getJson();
        if (json == null) {
            return null;
        }
        CardMapInfo info = new CardMapInfo();
        // A missing count becomes 0, and cpMap is kept as text even when the reply holds it as a
        // JSON object.
        info.setCount(json.optInt("count"));
        info.setCardMap(json.optString("cpMap"));
        return info;
    }

    public ParsedResponse doDailyPcard() {
        return getParsedResponse();
    }

    public ParsedResponse getExchangeResult() {
        return getParsedResponse();
    }

    private ParsedResponse getParsedResponse() {
        JSONObject json = getJson();
        if (json == null) {
            return null;
        }
        ParsedResponse response = new ParsedResponse();
        // errorCode is read as an int, so a missing or non-numeric code becomes 0.
        response.setCode(json.optInt("errorCode"));
        response.setMessage(json.optString("message"));
        return response;
    }
}

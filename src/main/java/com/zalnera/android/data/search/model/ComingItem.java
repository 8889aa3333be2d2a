/*
 * One entry of a video's subChannels array, read from JSON with opt defaults: 0, empty string or
 * false when a key is missing.
 */
package com.zalnera.android.data.search.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComingItem {
    public int id;
    public String title;
    public String comingTime;
    public boolean available;

    public static ComingItem fromJson(JSONObject json) {
        if (json == null) return null;

        ComingItem item = new ComingItem();

        item.id = json.optInt("id");
        item.title = json.optString("title");
        item.comingTime = json.optString("comingTime");
        item.available = json.optBoolean("available");

        return item;
    }

    /**
     * A null array gives null, not an empty list. Otherwise the list keeps the array's length, and
     * an element that is not an object becomes a null entry.
     */
    public static List<ComingItem> listFromJson(JSONArray array) {
        if (array == null) return null;

        List<ComingItem> list = new ArrayList<ComingItem>();
        for (int i = 0; i < array.length(); i++) {
            list.add(ComingItem.fromJson(array.optJSONObject(i)));
        }
        return list;
    }

}

/*
 * A suggestion section parsed from a two-element JSON array: a label string at index 0 and an
 * array of ShortVideo objects at index 1. Accessors give the item count and a bounds-checked item.
 */
package com.zalnera.android.data.search.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchSection {

    private String label;
    private List<ShortVideo> items;


    public SearchSection() {

    }

    /**
     * array must be non-null. Returns null for an empty label, or when either element is missing
     * or has the wrong type; in that case the JSONException is printed.
     */
    public static SearchSection fromJson(JSONArray array) {
        try {
            SearchSection f = new SearchSection();
            String label = array.getString(0);
            if (TextUtils.isEmpty(label)) {
                return null;
            }
            f.label = label;
            f.items = ShortVideo.listFromJson(array.getJSONArray(1));
            return f;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * An index out of range, or a missing item list, gives null rather than throwing.
     */
    public ShortVideo getItem(int index) {
        return items != null && index >= 0 && index < getItemCount() ? items.get(index) : null;
    }

}

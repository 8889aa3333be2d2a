/*
 * A navigation tab with an id, a name and a count, parsed from JSON. Helpers look up a tab's count
 * by id and sort tabs in place with SearchNavigationComparator.
 */
package com.zalnera.android.data.search.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchNavigation {
    public int navId;
    public String name;
    public int count;

    /**
     * Scans the whole list, so when ids repeat the last match wins. A null list or an id that
     * isn't there gives 0.
     */
    public static int findCount(List<SearchNavigation> list, int navId) {
        int count = 0;
        if (list != null) {
            for (SearchNavigation o : list) {
                if (o.navId == navId) {
                    count = o.count;
                }
            }
        }
        return count;
    }

    public static SearchNavigation fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        SearchNavigation instance = new SearchNavigation();
        // The JSON key is "id", stored as navId.
        instance.navId = jsonObject.optInt("id");
        instance.name = jsonObject.optString("name");
        instance.count = jsonObject.optInt("count");
        return instance;
    }

    /**
     * A null array gives null. An element that is not an object adds a null entry.
     */
    public static List<SearchNavigation> listFromJson(JSONArray array) {
        if (array == null) return null;
        List<SearchNavigation> list = new ArrayList<SearchNavigation>();
        for (int i = 0; i < array.length(); i++) {
            SearchNavigation o = SearchNavigation.fromJson(array.optJSONObject(i));
            list.add(o);
        }
        return list;
    }

    /**
     * Sorts in place; a null list is left as it is.
     */
    public static void sort(List<SearchNavigation> list) {
        if (list != null)
            Collections.sort(list, new SearchNavigationComparator());

    }

}

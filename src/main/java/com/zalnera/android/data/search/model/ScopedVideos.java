/*
 * One group of search videos tagged by scopeType, with its display count, its navigation tabs and
 * its video list. VideoResult picks a group by scopeType: 0 for main, 1 for sub, 3 for special.
 * PeopleResult reads the first group.
 */
package com.zalnera.android.data.search.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScopedVideos {
    public int showNumber;
    public List<SearchNavigation> navigation;
    public int scopeType;
    public List<VideoDetail> videos;

    /**
     * Missing numbers become 0. Missing arrays leave navigation or videos null rather than empty.
     */
    public static ScopedVideos fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        ScopedVideos instance = new ScopedVideos();
        instance.showNumber = jsonObject.optInt("showNumber");
        instance.navigation = SearchNavigation.listFromJson(jsonObject.optJSONArray("navigation"));
        instance.scopeType = jsonObject.optInt("scopeType");
        instance.videos = VideoDetail.listFromJson(jsonObject.optJSONArray("videos"));
        return instance;
    }

    public static List<ScopedVideos> listFromJson(JSONArray array) {
        if (array == null) return null;
        List<ScopedVideos> list = new ArrayList<ScopedVideos>();
        for (int i = 0; i < array.length(); i++) {
            list.add(ScopedVideos.fromJson(array.optJSONObject(i)));
        }
        return list;
    }
}

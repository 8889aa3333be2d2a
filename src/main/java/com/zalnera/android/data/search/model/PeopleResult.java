/*
 * Parses a peopleResult object into the matched person and that person's scoped video groups.
 */
package com.zalnera.android.data.search.model;

import java.util.List;

import org.json.JSONObject;

/**
 * 人物搜索结果以及人物相关视频
 *
 */
public class PeopleResult {
    public SearchPerson person;
    public List<ScopedVideos> scopedVideos;


    public static PeopleResult fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        PeopleResult instance = new PeopleResult();
        instance.person = SearchPerson.fromJson(jsonObject.optJSONObject("people"));
        instance.scopedVideos = ScopedVideos.listFromJson(jsonObject.optJSONArray("scopedVideosList"));
        return instance;
    }

    /**
     * Returns only the first group's videos, or null when there are no groups.
     */
    public List<VideoDetail> getVideos() {
        if (scopedVideos == null || scopedVideos.size() == 0) return null;
        return scopedVideos.get(0).videos;
    }

}

/*
 * The top-level unified search result: suggestion and keyword strings, a people result and a video
 * result, all parsed from one JSON object. The accessors reach into the video result's scoped
 * groups by scope type and return null when any level is missing. The count methods treat null
 * lists as 0. merge appends another page's main and sub videos onto this result's own lists.
 */
package com.zalnera.android.data.search.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult {
    /**
     * Static, so every fromJson call overwrites it for all instances with the latest reply's
     * context string, which is empty when absent.
     */
    public static String context;
    public List<String> suggestWords;
    public List<String> keywords;
    public PeopleResult peopleResult;
    public VideoResult videoResult;

    private int countVideos(List<VideoDetail> list) {
        return list != null ? list.size() : 0;
    }

    /**
     * A null object returns null before context is touched. Otherwise context is set as a side
     * effect of parsing.
     */
    public static SearchResult fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        SearchResult instance = new SearchResult();
        instance.suggestWords = stringList(jsonObject.optJSONArray("suggestWords"));
        instance.keywords = stringList(jsonObject.optJSONArray("keywords"));
        instance.peopleResult = PeopleResult.fromJson(jsonObject.optJSONObject("peopleResult"));
        instance.videoResult = VideoResult.fromJson(jsonObject.optJSONObject("videoResult"));
        context = jsonObject.optString("context");
        return instance;
    }

    private static List<String> stringList(JSONArray array) {
        if (array == null) return null;

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Sorts the video result's top-level navigation in place, so everyone holding that list sees
     * the new order. Returns null when there is no video result.
     */
    public List<SearchNavigation> getSortedNavigation() {
        List<SearchNavigation> list = null;
        if (this.videoResult != null) {
            SearchNavigation.sort(this.videoResult.navigation);
            list = this.videoResult.navigation;
        }
        return list;
    }

    /**
     * Appends in place to the lists held by this result's own video groups. A main or sub part is
     * skipped when either side lacks that list. searchResult must be non-null. People and special
     * videos are not merged.
     */
    public void merge(SearchResult searchResult) {
        if (searchResult.getMainVideos() != null && this.getMainVideos() != null) {
            this.getMainVideos().addAll(searchResult.getMainVideos());
        }
        if (searchResult.getSubVideos() != null && this.getSubVideos() != null) {
            this.getSubVideos().addAll(searchResult.getSubVideos());
        }
    }

    public List<SearchNavigation> getMainNavigation() {
        return videoResult != null ? videoResult.getMainNavigation() : null;
    }

    public List<SearchNavigation> getSubNavigation() {
        return videoResult != null ? videoResult.getSubNavigation() : null;
    }

    public SearchPerson getPerson() {
        return peopleResult != null ? peopleResult.person : null;
    }

    public List<VideoDetail> getPeopleVideos() {
        return peopleResult != null ? peopleResult.getVideos() : null;
    }

    public List<VideoDetail> getSpecialVideos() {
        return videoResult != null ? videoResult.getSpecialVideos() : null;
    }

    public List<VideoDetail> getMainVideos() {
        return videoResult != null ? videoResult.getMainVideos() : null;
    }

    public List<VideoDetail> getSubVideos() {
        return videoResult != null ? videoResult.getSubVideos() : null;
    }

    /**
     * Adds up people, special, main and sub video counts. E.g. 2 people videos, no special group,
     * 10 main and 5 sub give 17.
     */
    public int countAllVideos() {
        int allCount = 0;
        allCount += countVideos(getPeopleVideos());
        allCount += countVideos(getSpecialVideos());
        allCount += countVideos(getMainVideos());
        allCount += countVideos(getSubVideos());
        return allCount;
    }

    public int countPeopleVideos() {
        return countVideos(getPeopleVideos());
    }

    public int countMainVideos() {
        return countVideos(getMainVideos());
    }

    public int countSubVideos() {
        return countVideos(getSubVideos());
    }


}

/*
 * Holds the video part of a search result: a display count, top-level navigation tabs and scoped
 * video groups. The getters pick one group by scopeType, 0 for main, 1 for sub and 3 for special,
 * and return that group's videos or navigation.
 */
package com.zalnera.android.data.search.model;

import java.util.List;

import org.json.JSONObject;

/**
 * 视频搜索结果
 */
public class VideoResult {

    public int showNumber;
    public List<SearchNavigation> navigation;
    public List<ScopedVideos> scopedVideos;

    public static VideoResult fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        VideoResult instance = new VideoResult();
        instance.showNumber = jsonObject.optInt("showNumber");
        instance.navigation = SearchNavigation.listFromJson(jsonObject.optJSONArray("navigation"));
        instance.scopedVideos = ScopedVideos.listFromJson(jsonObject.optJSONArray("scopedVideosList"));
        return instance;
    }

    /**
     * Returns the videos of the first group whose scopeType matches. Gives null when no group
     * matches or there are no groups; a matching group with no videos gives null as well.
     */
    private List<VideoDetail> findVideosByScope(int scope) {
        if (scopedVideos != null) {
            for (ScopedVideos sv : scopedVideos) {
                if (sv.scopeType == scope) {
                    return sv.videos;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match rule as findVideosByScope, but returns the group's own navigation. That
     * list is separate from the top-level navigation field that SearchResult sorts.
     */
    private List<SearchNavigation> findNavigationByScope(int scope) {
        if (scopedVideos != null) {
            for (ScopedVideos sv : scopedVideos) {
                if (sv.scopeType == scope) {
                    return sv.navigation;
                }
            }
        }
        return null;
    }

    public List<VideoDetail> getSpecialVideos() {
        return findVideosByScope(3);
    }

    public List<VideoDetail> getMainVideos() {
        return findVideosByScope(0);
    }

    public List<VideoDetail> getSubVideos() {
        return findVideosByScope(1);
    }

    public List<SearchNavigation> getMainNavigation() {
        return findNavigationByScope(0);
    }

    public List<SearchNavigation> getSubNavigation() {
        return findNavigationByScope(1);
    }

}

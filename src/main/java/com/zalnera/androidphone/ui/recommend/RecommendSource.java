package com.zalnera.androidphone.ui.recommend;

/**
 * Where a RecommendCover's items come from; picks the analytics event and the click handling.
 */
public enum RecommendSource {
    RECOMMEND, VIP, APP
}

/*
 * Holds the search filter values that a SearchRequest carries, all as strings written only through
 * setters.
 */
package com.zalnera.android.data.model;

/**
 * 搜索过滤的类
 */
public class FilterCriteria {
    /**
     * Every field starts as the empty string, so an untouched criterion is empty rather than null.
     * A setter given null stores null as is.
     */
    private String genre = "";
    private String area = "";
    private String year = "";
    private String category = "";
    private String sort = "";
    private String language = "";
    private String status = "";
    private String actor = "";
    private String director = "";
    private String tag = "";
    private String region = "";
    private String label = "";
    /**
     * This keyword is separate from SearchRequest's own keyword field, and the two are set
     * independently.
     */
    private String keyword = "";

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

/*
 * Holds a sport tag's id and title and, optionally, a list of child tags.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/**
 * 栏目中体育类型的值对象
 */
public class SportChannelTag {
    private int id;
    private String title;
    private ArrayList<SportChannelTag> contentList;

    /**
     * Only a true flag creates contentList; with false it stays null, so getContentList can return
     * null.
     */
    public SportChannelTag(boolean flag) {
        if (flag) {
            contentList = new ArrayList<SportChannelTag>();
        }
    }

    public ArrayList<SportChannelTag> getContentList() {
        return contentList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Counts a null contentList as size 0.
        return "SportChannelTag [id=" + id + ", title=" + title
                + "SportChannelTagContentlist.size="
                + (contentList == null ? 0 : contentList.size()) + "]";
    }

}

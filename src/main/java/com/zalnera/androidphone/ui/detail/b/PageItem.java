/*
 * Label for one page of videos: first and last titles, zero-based page index.
 */
package com.zalnera.androidphone.ui.detail.b;

public class PageItem {
    public String startTitle;

    public String endTitle;

    public int index;
}

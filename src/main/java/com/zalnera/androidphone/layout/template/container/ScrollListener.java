/*
 * Scroll listener for the template list with both callbacks empty, so scrolling has no effect; it
 * only holds the utils reference.
 */
package com.zalnera.androidphone.layout.template.container;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final TemplateContainerUtils utils;

    ScrollListener(final TemplateContainerUtils utils) {
        super();
        this.utils = utils;
    }

    @Override
    public void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int n) {
    }
}

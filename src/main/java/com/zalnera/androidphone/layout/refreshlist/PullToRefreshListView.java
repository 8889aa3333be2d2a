/*
 * Builds a zero-height ProgressBar header inside a LinearLayout wrapper and resizes it from touch
 * events seen in dispatchTouchEvent. A press records downY, and each move while the first row
 * shows stretches the header to half the downward drag. On release the drag either starts a
 * refresh, which keeps the header at refreshHeight until stopRefresh clears the refreshing flag,
 * or collapses the header. The same release can also ask for more rows when the drag went up from
 * the last row.
 */
package com.zalnera.androidphone.layout.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * List with a pull-down header. Dragging the list down from its first row stretches the header;
 * releasing it at full height starts a refresh (the header stays open and the listener's onRefresh
 * runs) until stopRefresh. With load enabled, dragging up from the last row asks for more. The
 * header is added here, so getAdapter() always returns the HeaderViewListAdapter wrapper.
 */
public class PullToRefreshListView extends ListView {

    public interface PullAndRefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private PullAndRefreshListViewListener listener;
    private final ProgressBar header;
    private final int refreshHeight;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels: at density 2 this is 120 px, so the header opens fully after a 240 px
        // drag.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout wrapper = new LinearLayout(context);
        header = new ProgressBar(context);
        wrapper.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The wrapper is a non-selectable header with no data, so it stays out of item selection.
        addHeaderView(wrapper, null, false);
    }

    public void setPullAndRefreshListViewListener(PullAndRefreshListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // Upward drags give negative heights, which are clamped to 0.
        header.getLayoutParams().height = Math.max(0, height);
        header.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taken before the switch; on ACTION_DOWN this uses the previous press's downY, but that
        // branch ignores it.
        float pulled = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                    // The header follows half the finger's travel: a 100 px drag shows 50 px.
                    setHeaderHeight((int) (pulled / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only ACTION_UP can start a refresh, while CANCEL just collapses. With
                // refreshHeight 120, a 250 px drag gives 125 and starts one.
                if (ev.getAction() == MotionEvent.ACTION_UP && pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && pulled / 2 >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                // pulled is negative for an upward drag, so -pulled / 2 must reach refreshHeight:
                // 240 px up at density 2.
                if (ev.getAction() == MotionEvent.ACTION_UP && pullLoadEnable && listener != null && getLastVisiblePosition() == getCount() - 1 && -pulled / 2 >= refreshHeight) {
                    listener.onLoadMore();
                }
                break;
        }
        // The event still goes to ListView, so the list scrolls normally while the header resizes.
        return super.dispatchTouchEvent(ev);
    }
}

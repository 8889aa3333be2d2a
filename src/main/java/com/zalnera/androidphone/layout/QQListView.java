package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header of the group at its top pinned over the rows. The adapter
 * (a QQHeaderAdapter) builds the header view and fills it for the group shown; header state 0
 * hides it, 1 shows it, 2 (the group's last child at the top) lets the row push it up.
 */
public class QQListView extends ExpandableListView {

    public interface QQHeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        View createHeaderView(ExpandableListView parent);

        void configureHeader(View headerView, int groupPosition, int childPosition, int alpha);

        boolean isHeaderPinned(int groupPosition);

        boolean isGroupHeaderPinned(int groupPosition);
    }

    private QQHeaderAdapter headerAdapter;
    private View headerView;

    public QQListView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof QQHeaderAdapter) {
            headerAdapter = (QQHeaderAdapter) adapter;
            headerView = headerAdapter.createHeaderView(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        int state = headerAdapter.getHeaderState(group, child);
        if (state == 0 || !headerAdapter.isHeaderPinned(group)) {
            return;
        }
        headerAdapter.configureHeader(headerView, group, child, 255);
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        headerView.layout(0, 0, getWidth(), height);
        int bottom = getChildAt(0).getBottom();
        canvas.save();
        canvas.translate(0, state == 2 && bottom < height ? bottom - height : 0);
        headerView.draw(canvas);
        canvas.restore();
    }
}

package com.zalnera.androidphone.ui.detail.layout.select;

import de.greenrobot.event.EventBus;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.LiveAlarmEvent;

/**
 * 点击分集时选中该分集并发送事件
 */
class SerialsSelectItemClickListener implements AdapterView.OnItemClickListener {

	final SerialsSelectView owner;

	SerialsSelectItemClickListener(SerialsSelectView mSerialsSelectView) {
		owner = mSerialsSelectView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag must be the FlaggedVideo. Any exception, including a missing tag, is
		// logged and the click is ignored. vid is narrowed to int for the event.
		try {
			FlaggedVideo video = (FlaggedVideo) view.getTag();

			int siteId = video.getSiteId();
			long vid = video.getVid();
			owner.selectVideo(video);

			EventBus.getDefault().post(
					new LiveAlarmEvent(siteId, (int) vid,
							owner.subsetIndex, null, 1, false));
			if (owner.selectListener != null) {
				owner.selectListener.onSelectionChanged();
			}
		} catch (Exception e) {
			LogUtils.error("Failed to handle item click at position " + position, e);
		}

	}
}

package com.zalnera.androidphone.ui.detail.layout.select;

import de.greenrobot.event.EventBus;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.LiveAlarmEvent;

/**
 * 点击分期时选中该分期并发送事件
 */
class VarietySelectItemClickListener implements AdapterView.OnItemClickListener {

	final VarietySelectView owner;

	VarietySelectItemClickListener(VarietySelectView mVarietySelectView) {
		owner = mVarietySelectView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row view's tag must be the FlaggedVideo. Any exception, including a missing tag,
			// is logged and the click is ignored. vid is narrowed to int for the event.
			FlaggedVideo video = (FlaggedVideo) view.getTag();

			int siteId = video.getSiteId();
			long vid = video.getVid();
			owner.selectVideo(video);

			EventBus.getDefault().post(
					new LiveAlarmEvent(siteId, (int) vid,
							owner.layoutMode, null, 1,
							false));
			if (owner.selectListener != null) {
				owner.selectListener.onSelectionChanged();
			}
		} catch (Exception e) {
			LogUtils.error("Failed to handle item click at position " + position, e);
		}
	}

}

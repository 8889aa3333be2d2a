/*
 * Broadcast receiver that logs every action it receives and pauses the activity's playback when
 * the user-present broadcast arrives after the device is unlocked; null intents are ignored.
 */
package com.zalnera.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.android.util.LogUtils;

class UserPresentReceiver extends BroadcastReceiver
{
	final BasePlayerActivity activity;

	UserPresentReceiver(BasePlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			LogUtils.error("action:" + intent.getAction());
			if ("android.intent.action.USER_PRESENT".equals(intent.getAction()))
			{
				this.activity.pausePlayback();
			}
		}
	}
}

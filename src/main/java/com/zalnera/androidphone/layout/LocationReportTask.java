/*
 * Reports the playing position together with the device's location on a schedule. A Timer calls
 * run on its own thread, and run hands a LocationRequestRunnable to the UI thread. That runnable
 * requests a location, and the result returns through LocationResultListener into reportLocation.
 * reportLocation builds a broadcast intent with the folder id, the position in seconds and a JSON
 * play-history record, and sends it with the fragment's context. The fragment's duration and
 * lastPosition are shared with PlayerStateListener and PlayerCallbackAdapter, which also write
 * them.
 */
package com.zalnera.androidphone.layout;

import android.content.Intent;

import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class LocationReportTask extends TimerTask {
    final VideoPlayerFragment fragment;
    /**
     * The view is held weakly, so once it is collected the player reads as null and reportLocation
     * only logs.
     */
    private final WeakReference<ChannelVideoView> viewRef;

    public LocationReportTask(VideoPlayerFragment frag,
                              ChannelVideoView player) {
        fragment = frag;
        viewRef = new WeakReference<ChannelVideoView>(player);
    }

    /**
     * A null location does nothing. A report goes out only when the play item, the channel info
     * and the player all exist and isPlayInfoValid passes.
     */
    final void reportLocation(AdLocation loc) {
        if (loc != null) {
            ChannelVideoView player = viewRef.get();
            ChannelInfo channelInfo = player != null ? player.getChannelInfo() : null;
            PlayItem playItem = player != null ? player.playItem : null;
            if (playItem != null
                    && channelInfo != null
                    && player != null) {
                if (isPlayInfoValid(channelInfo, player)) {
                    // Milliseconds are cut to whole seconds, so 93500 becomes 93; a zero reading
                    // falls back to the last position the fragment stored.
                    long pos = player.getCurrentPosition() / 1000;
                    if (pos == 0L && fragment.lastPosition != 0L) {
                        pos = fragment.lastPosition;
                    }
                    try {
                        Intent intent = new Intent(
                                "com.zalnera.androidphone.cloud.ACTION_UPDATE_PLAY_POS");
                        intent.putExtra(
                                "extra_play_folder_id",
                                channelInfo.getVid());
                        intent.putExtra(
                                "extra_play_folder_pos",
                                pos);
                        // A JSON failure is only printed; the intent is still broadcast, but
                        // without the history extra.
                        try {
                            JSONObject data = new JSONObject();
                            data.put("id",
                                    channelInfo.getVid());
                            data.put("fid",
                                    channelInfo.fid());
                            data.put("name",
                                    channelInfo.getTitle());
                            data.put(
                                    "metaId",
                                    channelInfo.metaId());
                            data.put("lng",
                                    loc.getLongitude());
                            data.put("lat",
                                    loc.getLatitude());
                            data.put("pos", pos);
                            data.put("pid",
                                    channelInfo.pid());
                            data.put("cid",
                                    playItem.channel.name);
                            data.put("duration",
                                    fragment.duration);
                            intent.putExtra(
                                    "extra_play_history_json_data",
                                    data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fragment.context.sendBroadcast(intent);

                    } catch (Exception e) {
                        LogUtils.error("update play pos failed: " + e);
                    }
                }
            } else {
                LogUtils.error("boxPlay2 == null");
            }
        }
    }

    /**
     * When fragment.duration is still zero, this fills it in seconds from the player, so the last
     * check can pass on a later call. The vid, fid, metaId and that duration must all be positive.
     */
    private boolean isPlayInfoValid(ChannelInfo channelInfo,
                                    ChannelVideoView player) {
        if (fragment.duration == 0) {
            fragment.duration = player.getDuration() / 1000;
        }

        return channelInfo != null
                && player != null
                && channelInfo.getVid() > 0
                && channelInfo.fid() > 0
                && channelInfo.metaId() > 0
                && fragment.duration > 0;
    }

    @Override
    public void run() {
        // run is called on the Timer thread, so the location request is moved to the UI thread.
        fragment.activity.runOnUiThread(new LocationRequestRunnable(this));
    }
}

/*
 * Builds the per-episode play state for a channel by merging the signed-in user's synced
 * last-watched entry with locally stored playback records, and saves new playback records.
 * buildHistory reads the synced entry through SyncManager and loads local records through a
 * temporary instance of this class. It then flags each episode as played with a resume position
 * and marks at most one episode as pending. The instance methods are thin lookups and writes on
 * the HistoryRecordManager table, resolved from the Context held by the instance.
 */
package com.zalnera.android.data.history;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.data.database.HistoryRecordManager;
import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.PlayFlags;
import com.zalnera.android.data.model.PlaybackItem;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.Video;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryDataService {

    private Context context;

    public HistoryDataService(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            DataLog.logError("HistoryDataService", e.getMessage());
        }
    }

    /**
     * Same as the three-argument overload with selected set to true, so the first episode is
     * marked pending when no watched episode is found.
     */
    public static ArrayList<FlaggedVideo> getHistoryItems(Context context,
            ChannelDetail channelDetail) {
        return buildHistory(context, channelDetail, true).getItems();
    }

    public static ArrayList<FlaggedVideo> getHistoryItems(Context context,
            ChannelDetail channelDetail, boolean selected) {
        return buildHistory(context, channelDetail, selected).getItems();
    }

    /*
     * 获取分集历史(本地历史、在线历史)
     */
    public static HistoryResult buildHistory(Context context,
            ChannelDetail channelDetail, boolean selected) {
        // 上次观看的项目
        SyncItem recent = null;
        // The synced entry is fetched only for a logged-in user with a non-empty username;
        // otherwise recent stays null and only local history is used.
        if (AccountPreferences.getLogin(context)) {
            String username = AccountPreferences.getUsername(context);
            if (!TextUtils.isEmpty(username)) {
                SyncManager syncManager = SyncManager.getInstance(context);
                recent = syncManager.getRecentById(username,
                        channelDetail.getVid() + "");
            }
        }

        ArrayList<Video> videos = channelDetail.getVideos();

        HistoryDataService history = new HistoryDataService(context);
        // 按观看时间的顺序
        ArrayList<PlaybackItem> list = history.findAllByTime(channelDetail
                .getVid());
        ArrayList<FlaggedVideo> items = new ArrayList<FlaggedVideo>();
        // Indexes local records by video id; if two records share an id, the later one in the list
        // replaces the earlier one.
        HashMap<Long, PlaybackItem> hitems = new HashMap<Long, PlaybackItem>();
        for (PlaybackItem pb : list) {
            hitems.put(pb.video.getVid(), pb);
        }
        PlaybackItem play_mostlyhistory = null;
        FlaggedVideo flaggedrecent = null;
        // Episode numbers given to FlaggedVideo start at 1 and follow the order of
        // channelDetail.getVideos().
        int videoIndex = 1;
        for (Video video : videos) {
            FlaggedVideo item = new FlaggedVideo(video, videoIndex);
            PlayFlags flags = new PlayFlags();
            item.setFlags(flags);
            // 在线历史
            if (recent != null && recent.subId != null
                    && recent.subId.equals(video.getVid() + "")) {
                // The synced entry matches by comparing subId with the episode id as a string. Its
                // pos is multiplied by 1000 before being stored as the position, and this episode
                // becomes the pending candidate; any local record for it is ignored.
                flags.setPlayed(true);
                flags.setPosition(recent.pos * 1000L);
                flaggedrecent = item;
            } else {
                // 本地历史
                PlaybackItem localHistoryItem = hitems.get(item.getVid());
                // 历史记录和分集匹配成功
                if (localHistoryItem != null) {
                    // Local records choose the pending episode only when there is no synced entry
                    // at all. If a synced entry exists but its subId matches no episode, nothing
                    // is chosen here and the first-episode fallback applies. The strict less-than
                    // keeps the earlier episode on a tie: durations 30, 50, 50 for episodes 1 to 3
                    // pick episode 2.
                    if (recent == null) {
                        if (play_mostlyhistory == null
                                || play_mostlyhistory.getDuration() < localHistoryItem
                                        .getDuration()) {
                            // 选择有最长观看时长的
                            play_mostlyhistory = localHistoryItem;
                            flaggedrecent = item;
                        }
                    }
                    // Every matched local record marks its episode as played with the stored
                    // position, whether or not it was chosen as pending.
                    flags.setPlayed(true);
                    flags.setPosition(localHistoryItem.position);
                }
            }
            items.add(item);
            videoIndex++;
        }
        // 标记最后一次观看的文件位置
        if (flaggedrecent != null) {
            flaggedrecent.getFlags().setPending(true);
        } else {
            // With an empty video list, or with selected false, no episode is marked pending.
            if (items.size() > 0 && selected) {
                // 没有最后观看，则选第一集。
                items.get(0).getFlags().setPending(true);
            }
        }
        // The result carries this temporary service instance together with the list and the chosen
        // episode, which may be null.
        return history.createResult(items, flaggedrecent);
    }

    public HistoryResult createResult(ArrayList<FlaggedVideo> items,
            FlaggedVideo flaggedrecent) {
        return new HistoryResult(this, items, flaggedrecent);
    }

    public PlaybackItem findById(Integer _id) {
        return HistoryRecordManager.getInstance(context).getTable()
                .findByVideoId(_id);
    }

    /**
     * Passes the string to the table's findByUrl lookup rather than to a lookup by video id.
     */
    public PlaybackItem findByVid(String vid) {
        return HistoryRecordManager.getInstance(context).getTable()
                .findByUrl(vid);
    }

    // 将本地操作历史记录转成时间顺序
    public ArrayList<PlaybackItem> findAllByTime(long sid) {
        // Returns the table's records for the given channel vid; buildHistory matches episodes
        // against these records.
        return HistoryRecordManager.getInstance(context).getTable()
                .findAllByVid(sid);
    }

    /**
     * Saves a record built from the title and duration, passing false and 0 as the table's extra
     * save arguments; exceptions from the table propagate to the caller.
     */
    public void saveHistory(ChannelInfo channelInfo, Video video,
            long position, String title, int duration, boolean isLocal)
            throws Exception {
        HistoryRecordManager.getInstance(context)
                .getTable()
                .save(new PlaybackItem(channelInfo, video, position, title,
                        duration, isLocal), false, 0);
    }

    /**
     * This overload builds the record from the source URL, retry count and Wi-Fi flag, and
     * forwards networkType to the table instead of 0.
     */
    public void saveHistory(ChannelInfo channelInfo, Video video,
            long position, String sourceUrl, int autoRetryCount,
            boolean shouldWifiPlay, int networkType) throws Exception {
        PlaybackItem item = new PlaybackItem(channelInfo, video, position,
                sourceUrl, autoRetryCount, shouldWifiPlay);
        HistoryRecordManager.getInstance(context).getTable()
                .save(item, false, networkType);
    }

}

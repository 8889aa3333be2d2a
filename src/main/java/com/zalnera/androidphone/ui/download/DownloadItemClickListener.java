/*
 * Decides what a tap on a download list row does. The constructor caches column indexes from the
 * cursor it is given. onItemClick moves that cursor to the tapped row, and in select mode it only
 * reports the row to whichever listeners are set. Outside select mode, a row that stands for a
 * multi-video channel opens DownloadFolderActivity for that channel. Every other row goes to
 * openItem, which installs or launches an APK, reports a missing file, or plays the file; the
 * owning screen must keep setSelectMode in step, since taps are read from that flag alone.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.download.install.AppDownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

import java.io.File;

/**
 * 下载管理-点击ListView中Item的处理逻辑
 */
public class DownloadItemClickListener implements AdapterView.OnItemClickListener {

    private CursorListener selectionListener;

    private PositionChangeListener itemListener;

    private boolean inSelectMode;

    private Context context;

    private Cursor cursor;

    private final int columnControl;

    private final int columnStatus;

    private final int columnId;

    private final int columnData;

    private final int columnChannelVid;

    private final int columnChannelName;

    private final int columnMimeType;

    private final int columnAppPackage;

    private IndexChangeListener missingFileListener;

    private int columnVideoCount;

    private int columnTitle;

    /**
     * When true, every tap outside select mode opens the row itself, never the channel folder.
     */
    private boolean disableSeriesJump = false;

    public boolean autoSeries = false;

    /**
     * 创建OnItemClickListener
     *
     * @param paramContext 上下文，点击后跳转的Activity中
     * @param paramCursor  本地音视频集合的Cursor对象
     */
    public DownloadItemClickListener(Context paramContext, Cursor paramCursor) {
        context = paramContext;
        cursor = paramCursor;
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so the
        // cursor must carry every column read here except video_count.
        columnControl = this.cursor.getColumnIndexOrThrow("control");
        columnStatus = this.cursor.getColumnIndexOrThrow("status");
        columnId = this.cursor.getColumnIndexOrThrow("_id");
        columnData = this.cursor.getColumnIndexOrThrow("_data");
        columnTitle = this.cursor.getColumnIndexOrThrow("title");
        // video_count is optional; -1 marks its absence, and onItemClick then treats the row as a
        // single item.
        try {
            columnVideoCount = cursor.getColumnIndexOrThrow("video_count");
        } catch (Exception e) {
            LogUtils.info("合辑界面");
            columnVideoCount = -1;
        }
        columnChannelVid = this.cursor.getColumnIndexOrThrow("channel_vid");
        columnChannelName = this.cursor.getColumnIndexOrThrow("channel_name");
        columnMimeType = this.cursor.getColumnIndexOrThrow("mimetype");
        columnAppPackage = this.cursor.getColumnIndexOrThrow("app_package");
    }

    /**
     * 打开视频
     */
    public void openItem(Context context, Cursor cursor) {
        // The file path comes from the cursor argument, while the mimetype and _id below come from
        // the field; onItemClick passes the field, so both refer to the same row.
        int columnData = cursor.getColumnIndexOrThrow("_data");
        String fileName = cursor.getString(columnData);
        String packageName = this.cursor.getString(this.columnMimeType);// 判断是否为应用
        // An APK row goes to AppDownloadHelper by its _id whether or not the file exists; the
        // existence check applies only to other types.
        if ("application/vnd.android.package-archive".equalsIgnoreCase(packageName)) {
            AppDownloadHelper.installOrLaunch(context, this.cursor.getInt(this.columnId),
                    "2");
        } else if (!new File(fileName).exists()) {
            // A missing file is reported to missingFileListener when one is set, otherwise as a
            // short toast.
            if (missingFileListener != null) {
                missingFileListener.onIndexChanged(columnData);
            } else {
                Toast.makeText(context, R.string.download_file_notexist, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // These columns are looked up by name on every call, so playlink_id, video_title,
            // channel_type and channel_vt must also exist, or this throws.
            DownloadInfo info = new DownloadInfo();
            info.mFileName = fileName;
            info.channelVid = cursor.getInt(cursor.getColumnIndexOrThrow("channel_vid"));
            info.channelName = cursor.getString(cursor.getColumnIndexOrThrow("channel_name"));
            info.videoId = cursor.getLong(cursor.getColumnIndexOrThrow("playlink_id"));
            info.videoTitle = cursor.getString(cursor.getColumnIndexOrThrow("video_title"));
            info.mTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            info.channelType = cursor.getString(cursor.getColumnIndexOrThrow("channel_type"));
            info.channelVt = cursor.getString(cursor.getColumnIndexOrThrow("channel_vt"));
            info.mMimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
            playLocalFile(info);
        }
    }

    /**
     * Only the cursor is swapped; the column indexes cached by the constructor stay, so the new
     * cursor needs the same column layout.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * 播放本地视频文件
     */
    public void playLocalFile(DownloadInfo info) {
        LocalItemClickListener.playVideo(context, info.mFileName);
    }

    public void setSelectMode(boolean flag) {
        inSelectMode = flag;
    }

    /**
     * 处理onItemClickListener事件
     *
     * @param adapterView ListView或者GridView对象.
     * @param view        当前点击的View
     * @param position    点击的视频对应于文件列表的位置.
     * @param id          点击的视频对应的Id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        int count = cursor.getCount();
        // The cursor is positioned before any read, so every column read below and in openItem is
        // for the tapped row.
        cursor.moveToPosition(position);
        if (inSelectMode) {
            if (selectionListener != null)
                selectionListener.onCursorChanged(cursor);
            if (itemListener != null)
                itemListener.onPositionChanged(position);
            return;
        }
        int status = cursor.getInt(columnStatus);
        int control = cursor.getInt(columnControl);
        String mimetype = cursor.getString(columnMimeType);
        String path = cursor.getString(columnData);
        int channelVideoCount = -1;
        if (columnVideoCount >= 0) {
            channelVideoCount = cursor.getInt(columnVideoCount);
        }
        String channel_vt = cursor.getString(cursor
                .getColumnIndexOrThrow("channel_vt"));

        // 合辑只有一条数据且channel_vt为21或22时同样进入合辑页
        if (disableSeriesJump || (channelVideoCount <= 1 && (!(channelVideoCount == 1 && ("21".equals(channel_vt) || "22"
                .equals(channel_vt)))))) {
            // Reached when series jumps are off or video_count is at most 1, except that exactly 1
            // with channel_vt "21" or "22" goes to the folder. Examples: count -1 (no column)
            // opens the row, count 1 with "21" opens the folder, and count 5 opens the folder.
            openItem(context, cursor);
        } else {
            // Appending "" turns a null channel_type into the text "null" before it is passed on.
            String channelType = cursor.getString(cursor.getColumnIndexOrThrow("channel_type"))
                    + "";
            int channeId = cursor.getInt(columnChannelVid);
            String channelName = cursor.getString(columnChannelName);

            Intent intentForward = new Intent(context, DownloadFolderActivity.class);
            intentForward.putExtra(DownloadFolderActivity.EXTRA_CHANNEL_TYPE, channelType);
            intentForward.putExtra(DownloadFolderActivity.EXTRA_CHANNEL_ID, channeId);
            // Control 3 is kept and every other value becomes 1; DownloadFolderActivity loads rows
            // only for 3.
            intentForward.putExtra(
                    DownloadFolderActivity.EXTRA_CONTROL,
                    control == 3 ? 3 : 1);
            intentForward.putExtra(DownloadFolderActivity.EXTRA_TITLE, channelName);
            context.startActivity(intentForward);
        }
    }
}

/*
 * Stores playback history rows in one SQLite table. save flattens a PlaybackItem's channel, video
 * and position into a row, and the find methods rebuild items through readRecord. Before
 * inserting, save trims the oldest rows once the count reaches maxRecords, then removes the
 * existing row for the same video, so a re-save replaces rather than duplicates it. dbHelper and
 * maxRecords are package-private and must be set by the owner before any instance method runs;
 * createTable and dropTable use only the database passed in. Errors are mostly logged, and surface
 * as false from deletes and as empty results from lookups.
 */
package com.zalnera.android.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.PlaybackItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 播放历史数据库操作
 */
public class HistoryTable {

    /**
     * Default name, replaced by whatever the constructor receives.
     */
    private String tableName = "HistoryRecord_Played";
    /**
     * Left null by the constructor; HistoryRecordManager assigns it, and every query method
     * dereferences it.
     */
    DatabaseHelper dbHelper;
    /**
     * Row cap checked by save; left at its default of 0, every save would first trim the oldest
     * rows.
     */
    int maxRecords;

    public HistoryTable(String tableName) {
        setTableName(tableName);
    }

    /**
     * Builds the schema with the column names that save and readRecord rely on. IF NOT EXISTS
     * makes repeat calls harmless, and failures are logged rather than thrown.
     */
    void createTable(SQLiteDatabase db) {
        // init statement
        String sql = "CREATE TABLE IF NOT EXISTS " + getTableName()
                + " (" + HistoryRecordManager.vidColumn + " intger"
                + ",playCode varchar(256)"
                + ",title varchar(256)"
                + ",type varchar(2)"
                + ",catalog varchar(256)"
                + ",director varchar(256)"
                + ",act varchar(50)"
                + ",year varchar(50)"
                + ",area varchar(50)"
                + ",imgurl varchar(256)"
                + ",state intger" + ",note varchar(256)"
                + ",mark varchar(256)" + ",hot varchar(25)" + ",pv intger"
                + ",bitrate  varchar(20)" + ",resolution varchar(256)"
                + ",duration intger" + ",content varchar(256)"
                + ",width varchar(256)" + ",height varchar(256)"
                + ",videotitle varchar"
                + ",videoplaycode varchar"
                + ",videofilelength long,"
                + HistoryRecordManager.videoIdColumn
                + " long,playposition long"
                + ",videourl varchar"
                + ",modifytime long"
                + ",videoindex intger"
                + ",lastplayedinchannel intger"
                + ",isdownload intger"
                + ",videotype intger"
                + ")";
        try {
            DatabaseHelper.execSql(db, sql);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Errors are logged and swallowed, so callers cannot tell whether the drop happened.
     */
    void dropTable(SQLiteDatabase db) {
        try {
            DatabaseHelper.execSql(db, "drop table IF EXISTS " + getTableName());
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * Returns the record stored under the given video id, or null if there is none.
     */
    public PlaybackItem findByVideoId(long videoId) {
        // Each row is inserted at the front, so index 0 ends up holding the last row the cursor
        // produced; that row is returned when several share the video id.
        ArrayList<PlaybackItem> recordList = new ArrayList<PlaybackItem>();
        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            String sql = "select * from " + getTableName() + " where "
                    + HistoryRecordManager.videoIdColumn + " =" + videoId;
            Cursor cursor = null;
            try {
                cursor = wdb.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    PlaybackItem model = new PlaybackItem();
                    readRecord(cursor, model);
                    recordList.add(0, model);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // A query error leaves the list empty, so the method returns null, the same result as
            // a missing record.
            LogUtils.error(e.toString(), e);
        }
        return recordList.size() > 0 ? recordList.get(0) : null;
    }

    /**
     * Writes one history row for the item. typeFromCurrent decides whether the channel type and
     * state come from the item itself or from an existing row with the same channel vid, and type
     * is stored in the videotype column. Errors from the insert itself are caught and logged, not
     * thrown.
     */
    public void save(final PlaybackItem model, final boolean typeFromCurrent, int type) throws Exception {
        ChannelInfo channel = model.channel;
        Video video = model.video;
        // Trims before inserting so the table stays near maxRecords: with 500 rows stored, the
        // rows with the smallest modifytime go first. If count fails it reports 0, and no trim
        // happens.
        if (this.count() >= this.maxRecords) {
            this.deleteOldest();
        }
        // Numeric fields become strings through + "" because the insert binds every value as a
        // string.
        String vid = channel.getVid() + "";
        String playCode = channel.getPlayCode();
        String title = channel.getTitle();
        String catalog = channel.getCatalog();
        String director = channel.getDirector();
        String act = channel.getAct();
        String year = channel.getYear();
        String area = channel.getArea();
        String imgUrl =channel.getSloturl();
        LogUtils.error("gongdan dataBase : imgurl " + imgUrl);
        String note = channel.getNote();
        String mark = channel.getMark() + "";
        String hot = channel.getHot() + "";
        String pv = channel.getPv() + "";
        String bitrate = channel.getBitrate() + "";
        String resolution = channel.getResolution();
        String duration = channel.getDuration() + "";
        String content = channel.getContent();
        String width = channel.getWidth() + "";
        String height = channel.getHeight() + "";

        String channelType = "";
        String state = "";

        // With typeFromCurrent false, type and state stay empty strings when no earlier row exists
        // for this channel vid.
        if (typeFromCurrent) {
            channelType = channel.getType();
            state = channel.getState() + "";

        } else {
            ArrayList<PlaybackItem> recordList = findAllByVid(model.channel.getVid());
            if (recordList != null && recordList.size() > 0) {
                // findAllByVid reverses cursor order, so index 0 is the last row the query
                // returned.
                ChannelInfo lastChannel = recordList.get(0).channel;
                channelType = lastChannel.getType();
                state = lastChannel.getState() + "";
            }
            // A zero duration is replaced by the current time in milliseconds; duration is stored
            // as modifytime, which deleteOldest orders by.
            if (model.getDuration() == 0l) {
                model.setDuration(new Date().getTime());
            }
        }
        // Deletes the earlier row for the same video so the insert replaces it. This must run
        // after the lookup above, which still needs that old row.
        this.remove(model);

        String videoTitle = null;
        String videoPlayCode = null;
        String videoId = null;
        String VideoSlength = null;

        // Without a video, videoId and the file length stay null when passed to the insert, while
        // title and play code fall back to empty strings below.
        if (video != null) {
            videoTitle = video.getTitle();
            videoPlayCode = video.getPlayCode();
            VideoSlength = Long.toString(video.getFileLength());
            videoId = Long.toString(video.getVid());
        }

        if (videoTitle == null) videoTitle = "";
        if (videoPlayCode == null) videoPlayCode = "";
        String playposition = Long.toString(model.position);
        LogUtils.info(videoTitle + ":" + playposition);

        String videourl = model.url;
        if (videourl == null) videourl = "";
        // The item's duration field is stored as modifytime, and readRecord maps it back the same
        // way.
        String modifytime = Long.toString(model.duration);
        LogUtils.error("gongdan modifyTime: " + modifytime + " name: " + videoTitle);
        String videoindex = Integer.toString(model.quality);
        // The live flag is stored in the isdownload column as 1 or 0.
        String isdownload = "0";
        if (model.live) {
            isdownload = "1";
        }

        // init statement
        String sql = "insert into "
                + getTableName()
                + " (" + " vid, " + " playCode, " + " title, "
                + " type, " + " catalog, "
                + " director, " + " act, "
                + " year, " + " area, "
                + " imgurl, " + " state, " + " note, "
                + " mark, " + " hot, " + " pv, "
                + " bitrate, " + " resolution, " + " duration, "
                + " content, " + " width, " + " height,"
                + HistoryRecordManager.videoIdColumn + ","
                + " videotitle," + " videoplaycode,"
                + " videofilelength," + " playposition,"
                + " videourl," + " modifytime,"
                + " videoindex," + " isdownload,"
                + " videotype)"
                + " values"
                + " (" + " ?, " + " ?, " + " ?, " + " ?, "
                + " ?, " + " ?, " + " ?, " + " ?, " + " ?, "
                + " ?, " + " ?, " + " ?, " + " ?, " + " ?, "
                + " ?, " + " ?, " + " ?, " + " ?, " + " ?, "
                + " ?, " + " ?, " + " ?, " + " ?, " + " ? ,"
                + " ?,"
                + " ?,"
                + " ?,"
                + " ?,"
                + " ?,"
                + " ?,"
                + " ?"
                + ")";
        // execute
        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            // The 31 arguments must stay in the same order as the 31 columns listed in the insert:
            // videoId sits right after height, and type becomes the final videotype value.
            DatabaseHelper.execSql(wdb, sql, new String[]{vid, playCode, title,
                    channelType, catalog, director, act, year, area, imgUrl,
                    state, note, mark, hot, pv, bitrate, resolution, duration,
                    content, width, height, videoId, videoTitle, videoPlayCode,
                    VideoSlength, playposition, videourl, modifytime,
                    videoindex, isdownload, type + ""});
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * Returns true when the delete ran, whether or not any row matched, and false only when it
     * threw.
     */
    public boolean deleteByVideoId(long videoId) {
        boolean flag;
        try {

            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            DatabaseHelper.execSql(wdb, "delete from " + getTableName() + " where "
                    + HistoryRecordManager.videoIdColumn + " = " + videoId);
            flag = true;

        } catch (Exception e) {
            LogUtils.error(e != null ? e.toString() : "", e);
            flag = false;
        }

        return flag;
    }

    /**
     * Placeholder suffix appended to a column name to form the selection in deleteByUrl.
     */
    public static final String IN_PARENTHESES = " = ?";


    /**
     * A null or empty url returns false without touching the database; otherwise the url is bound
     * as a parameter.
     */
    public boolean deleteByUrl(String videoUrl) {
        boolean flag = true;

        if (TextUtils.isEmpty(videoUrl))
            return false;

        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            wdb.delete(getTableName(), HistoryRecordManager.videoUrlColumn + IN_PARENTHESES, new String[] { videoUrl });
        } catch (Exception e) {
            LogUtils.error(e != null ? e.toString() : "", e);
            flag = false;

        }

        return flag;
    }

    /**
     * Removes every row with this channel vid, which can cover several videos of the same channel.
     */
    public boolean deleteByVid(long vid) {
        boolean flag;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            DatabaseHelper.execSql(wdb, "delete from " + getTableName() + " where "
                    + HistoryRecordManager.vidColumn + " = " + vid);
            flag = true;
        } catch (Exception e) {
            LogUtils.error(e != null ? e.toString() : "", e);
            flag = false;

        }

        return flag;
    }

    /**
     * Matches the video's play code in videoplaycode, not the channel's playCode column.
     */
    public boolean deleteByPlayCode(String playcode) {
        boolean flag;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            DatabaseHelper.execSql(wdb, "delete from " + getTableName() +
                    " where videoplaycode = ?", new String[]{playcode});
            flag = true;
        } catch (Exception e) {
            LogUtils.error(e != null ? e.toString() : "", e);
            flag = false;
        }

        return flag;
    }

    /**
     * Picks one key in priority order: a nonzero video id, then a non-empty video play code, then
     * the channel vid. Example: a video with id 0 but a play code deletes by play code, so other
     * videos of that channel survive.
     */
    public boolean remove(PlaybackItem model) {
        ChannelInfo channel = model.channel;
        Video video = model.video;
        if (video != null && video.getVid() != 0) {
            return this.deleteByVideoId(video.getVid());
        }
        if (video != null && video.getPlayCode() != null
                && video.getPlayCode().length() > 0) {
            return this.deleteByPlayCode(video.getPlayCode());
        }
        return this.deleteByVid(channel.getVid());
    }

    /**
     * Never returns null: with no match or on error it returns a fresh, unfilled PlaybackItem, so
     * callers must inspect its fields to detect a miss. Only the first matching row is read.
     */
    public PlaybackItem findByUrl(String videoUrl) {
        PlaybackItem item = new PlaybackItem();
        Cursor cursor = null;
        try {
            SQLiteDatabase rdb = dbHelper.getReadableDatabase();
            cursor = rdb.query(getTableName(), null,
                    HistoryRecordManager.videoUrlColumn + " = ?",
                    new String[] { videoUrl }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                item = new PlaybackItem();
                this.readRecord(cursor, item);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Returns an empty list rather than null on a miss or error, with rows in reverse cursor order
     * because each is inserted at index 0.
     */
    public ArrayList<PlaybackItem> findAllByVid(long vid) {
        ArrayList<PlaybackItem> recordList = new ArrayList<PlaybackItem>();

        String sql = "select * from " + getTableName() + " where "
                + HistoryRecordManager.vidColumn + " =" + vid;
        Cursor cursor = null;
        PlaybackItem model;
        try {
            SQLiteDatabase rdb = dbHelper.getWritableDatabase();
            cursor = rdb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                model = new PlaybackItem();
                readRecord(cursor, model);
                recordList.add(0, model);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordList;
    }

    /**
     * Deletes every row sharing the smallest modifytime, so ties are removed together: rows
     * stamped 100, 100 and 250 lose both 100 rows. An empty table has no minimum, so nothing is
     * deleted. The result is false only on an exception.
     */
    public boolean deleteOldest() {
        Cursor cursor = null;
        String sql = null;
        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            sql = "select * from " + getTableName() + " where modifytime= (Select  Min(modifytime) From  " + getTableName() + ")";
            try {
                cursor = wdb.rawQuery(sql, null);
                // The same delete is reissued for each tied row; after the first pass the later
                // deletes match nothing.
                while (cursor.moveToNext()) {
                    Long id = cursor.getLong(cursor.getColumnIndex("modifytime"));
                    sql = "delete from " + getTableName() + " where modifytime = " + id;
                    DatabaseHelper.execSql(wdb, sql);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * Counts rows by fetching the vid column of every row; an error reports 0.
     */
    public int count() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(getTableName(), new String[]{HistoryRecordManager.vidColumn},
                        null, null, null, null, null);
                return cursor.getCount();
            } finally {
                if(cursor!= null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return 0;
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Writes into the objects returned by getChannel and getVideo rather than assigning new ones.
     * Columns are found by name, so their order in createTable does not matter.
     */
    private void readRecord(Cursor cursor, PlaybackItem model) {
        ChannelInfo channel = model.getChannel();
        channel.setVid(cursor.getInt(cursor.getColumnIndex(HistoryRecordManager.vidColumn)));
        channel.setPlayCode(cursor.getString(cursor.getColumnIndex("playCode")));
        channel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        channel.setType(cursor.getString(cursor.getColumnIndex("type")));
        channel.setCatalog(cursor.getString(cursor.getColumnIndex("catalog")));
        channel.setDirector(cursor.getString(cursor.getColumnIndex("director")));
        channel.setAct(cursor.getString(cursor.getColumnIndex("act")));
        channel.setYear(cursor.getString(cursor.getColumnIndex("year")));
        channel.setArea(cursor.getString(cursor.getColumnIndex("area")));
        channel.setSloturl(cursor.getString(cursor.getColumnIndex("imgurl")));
        // state is read as text and parsed, matching the string that save writes.
        channel.setState(ParseUtil.parseInt(cursor.getString(cursor.getColumnIndex("state")).trim()));
        channel.setNote(cursor.getString(cursor.getColumnIndex("note")));
        // mark, width and height were bound as strings; getDouble converts the stored text back
        // into numbers.
        channel.setMark(cursor.getDouble(cursor.getColumnIndex("mark")));
        channel.setHot(cursor.getString(cursor.getColumnIndex("hot")));
        channel.setPv(cursor.getInt(cursor.getColumnIndex("pv")));
        channel.setBitrate(cursor.getInt(cursor.getColumnIndex("bitrate")));
        channel.setResolution(cursor.getString(cursor.getColumnIndex("resolution")));
        channel.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        channel.setContent(cursor.getString(cursor.getColumnIndex("content")));
        channel.setWidth(cursor.getDouble(cursor.getColumnIndex("width")));
        channel.setHeight(cursor.getDouble(cursor.getColumnIndex("height")));

        Video video = model.getVideo();

        video.setVid(cursor.getLong(cursor.getColumnIndex(HistoryRecordManager.videoIdColumn)));
        video.setTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
        video.setPlayCode(cursor.getString(cursor.getColumnIndex("videoplaycode")));
        video.setFileLength(cursor.getLong(cursor.getColumnIndex("videofilelength")));

        model.setPosition(cursor.getLong(cursor.getColumnIndex("playposition")));
        model.setUrl(cursor.getString(cursor.getColumnIndex("videourl")));
        // modifytime is restored into the item's duration, mirroring save.
        model.setDuration(cursor.getLong(cursor.getColumnIndex("modifytime")));
        model.setQuality(cursor.getInt(cursor.getColumnIndex("videoindex")));
        // An isdownload value above 0 restores the live flag.
        model.setLive(cursor.getInt(cursor.getColumnIndex("isdownload")) > 0);
    }

}

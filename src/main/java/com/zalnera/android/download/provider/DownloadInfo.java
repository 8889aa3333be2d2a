/*
 * Holds one download task's state as public fields and moves it between three forms. buildInfo
 * reads it from a database row, toLocalString writes a compact JSON string, and parseDownloadInfo
 * reads that string back; the live object is what the download code mutates. The JSON form carries
 * only thirteen fields, so a round trip drops everything else, such as the id, URI, current bytes
 * and cookies. typeEquals compares tasks by MIME type group.
 */
package com.zalnera.android.download.provider;

import android.database.Cursor;
import android.ppmedia.util.LogUtils;
import android.text.TextUtils;

import com.zalnera.android.download.extend.IDownloadListener;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * download info class
 */
public class DownloadInfo implements Serializable{
    //id in database
    public int mId;

    //package name
    public String mPackage;

    //uri to download
    public String mUri;

    //mime type
    public String mMimeType;

    //last modified date
    public long dateModified;

    //local file name
    public String mFileName;

    //file name to hint user
    public String mHint;

    /**
     * Ratio of current to total bytes, computed in buildInfo; not a percentage.
     */
    public float mProgress;

    //total bytes
    public long mTotalBytes;

    //current bytes
    public long mCurrentBytes;

    //speed bytes
    public long mSpeedBytes;

    //current control
    public int mControl;

    //last control
    public int lastControl = -1;

    //paused manual
    public boolean pausedMnual = false;

    //task title
    public String mTitle;

    //channel video id
    public long channelVid;

    //channel play code
    public String channelPlaycode;

    //channel image url
    public String channelImgurl;

    //channel activity
    public String channelAct;

    //channel mark
    public double channelMark;

    //channel duration
    public int channelDuration;

    //channel video type
    public String channelVt;

    //total time
    public long mTotalTime;

    //channel type
    public String channelType;

    //channel name
    public String channelName;

    //play link id
    public long videoId;

    //video title
    public String videoTitle;

    /**
     * Stored in the cursor column and the JSON key that are both named "ft".
     */
    public int ft;

    //bit rate
    public String bitrate;

    //video slot url
    public String videoSolturl;

    //etag
    public String mEtag;

    /**
     * These three are filled from database columns in buildInfo and are not part of the JSON form.
     */
    public String mCookies;
    public String mUserAgent;
    public String mReferer;

	public Thread downloadThread;
	public IDownloadListener.IAllPausedListener  mIAllPausedListener;
	public int videoCount;
    public String appIcon;
    public String appLink;
    public String appFinishReport;
    public String appSid;
    public String appPackage;
    public String tjInstall;
    public String tjInstallsuc;
    public String virtualWeburl;
    public String virtualSiteid;
    public String virtualExtid;
    public String virtualContenttype;
	public String uuid;
    public String mLocationCode;
    
    public boolean isPlayed;
    
	/**
	 * Ignores allowWifi and the task's own state: the answer is exactly allowMobile.
	 */
	public  boolean canUseNetwork(boolean allowMobile,boolean allowWifi) {
		return allowMobile;
	}
	
	public String getDir() {
		// Returns null for a null or empty file name; otherwise the parent directory path of
		// mFileName, e.g. /sdcard/a/b.mp4 gives /sdcard/a.
		return !TextUtils.isEmpty(mFileName) ? new File(mFileName).getParent().toString() : null;
	}	
	
	/**
	 * serializes the main fields to a json string
	 * */
	public String toLocalString() {
		// Keys here must match those read in parseDownloadInfo; the hint key carries mFileName,
		// not mHint.
		JSONObject json=new JSONObject();
		try{
			json.put("mimetype", mMimeType);
			json.put("channel_vid", channelVid);
			json.put("playlink_id", videoId);
			json.put("title", mTitle);
			json.put("video_title", videoTitle);
			json.put("ft", ft);
			json.put("control", mControl);
			json.put("channel_duration", channelDuration);
			json.put("total_bytes", mTotalBytes);
			json.put("hint", mFileName);
			json.put("video_sloturl", videoSolturl);
			json.put("channel_type", channelType);
			json.put("lastmod", dateModified);
		}catch (Exception e) {
			LogUtils.error("to local string "+e);
		}
		// If a put fails, the string still holds whatever fields were added before it.
		return json.toString();
	}
	
	public static DownloadInfo parseDownloadInfo(String json) {
		// Missing keys leave field defaults, e.g. lastControl stays -1 and mId 0; a malformed
		// string or wrongly typed value is logged and the partly filled object is still returned,
		// never null.
		DownloadInfo download=new DownloadInfo();
		try{
			JSONObject obj=new JSONObject(json);
			if(obj.has("mimetype")){download.mMimeType=obj.getString("mimetype");}
			if(obj.has("channel_vid")){download.channelVid=obj.getLong("channel_vid");}
			if(obj.has("playlink_id")){download.videoId=obj.getLong("playlink_id");}
			if(obj.has("title")){download.mTitle=obj.getString("title");}
			if(obj.has("video_title")){download.videoTitle=obj.getString("video_title");}
			if(obj.has("ft")){download.ft=obj.getInt("ft");}
			if(obj.has("control")){download.mControl= obj.getInt("control");}
			if(obj.has("channel_duration")){download.channelDuration=obj.getInt("channel_duration");}
			if(obj.has("total_bytes")){download.mTotalBytes= obj.getLong("total_bytes");}
			// Restores mFileName from the hint key, mirroring toLocalString.
			if(obj.has("hint")){download.mFileName=obj.getString("hint");}
			if(obj.has("video_sloturl")){download.videoSolturl= obj.getString("video_sloturl");}
			if(obj.has("channel_type")){download.channelType= obj.getString("channel_type");}
			if(obj.has("lastmod")){download.dateModified=obj.getLong("lastmod");}
		}catch (Exception e) {
			LogUtils.error("to local string "+e);
		}
		return download;
	}
	
	/**
	 * Reads the current row of an already positioned cursor; a null cursor leaves the object
	 * unchanged. Columns fetched with getColumnIndexOrThrow must exist or IllegalArgumentException
	 * propagates, while for the others a missing column's -1 index is passed straight to the
	 * getter.
	 */
	public void buildInfo(Cursor c) {
		if (c != null) {
			mId = c.getInt(c.getColumnIndex("_id"));
			mUri = c.getString(c.getColumnIndex("uri"));
			mHint = c.getString(c.getColumnIndexOrThrow("hint"));						
			mFileName = c.getString(c.getColumnIndexOrThrow("_data"));			
			mMimeType = c.getString(c.getColumnIndex("mimetype"));
			mControl = c.getInt(c.getColumnIndex("control"));
			mTotalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
			mCurrentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));

			mTitle = c.getString(c.getColumnIndex("title"));
			channelVid = c.getLong(c.getColumnIndex("channel_vid"));	
			channelPlaycode = c.getString(c.getColumnIndex("channel_playcode"));
			channelImgurl = c.getString(c.getColumnIndex("channel_imgurl"));
			channelAct = c.getString(c.getColumnIndex("channel_act"));
			channelMark = c.getDouble(c.getColumnIndex("channel_mark"));	
			channelDuration = c.getInt(c.getColumnIndex("channel_duration"));
			mTotalTime = c.getLong(c.getColumnIndex("total_time"));	
			channelType = c.getString(c.getColumnIndex("channel_type"));
			channelName = c.getString(c.getColumnIndex("channel_name"));
			videoId = c.getLong(c.getColumnIndex("playlink_id"));
			
			ft = c.getInt(c.getColumnIndex("ft"));
			bitrate = c.getString(c.getColumnIndexOrThrow("video_bitrate"));	
			videoTitle = c.getString(c.getColumnIndex("video_title"));
			videoSolturl = c.getString(c.getColumnIndex("video_sloturl"));

			mCookies = c.getString(c.getColumnIndexOrThrow("cookiedata"));
			mUserAgent = c.getString(c.getColumnIndexOrThrow("useragent"));
			mReferer = c.getString(c.getColumnIndexOrThrow("referer"));
			mEtag =  c.getString(c.getColumnIndexOrThrow("etag"));

			appSid = c.getString(c.getColumnIndex("app_sid"));
			appIcon = c.getString(c.getColumnIndex("app_icon"));
			appLink = c.getString(c.getColumnIndex("app_link"));
			appFinishReport = c.getString(c.getColumnIndex("app_finish_report"));
			// Column and field names differ here: notificationpackage feeds appPackage, and
			// app_install and app_installsuc feed the tj fields.
			appPackage = c.getString(c.getColumnIndex("notificationpackage"));
			tjInstall = c.getString(c.getColumnIndex("app_install"));
			tjInstallsuc = c.getString(c.getColumnIndex("app_installsuc"));
			lastControl = c.getInt(c.getColumnIndex("last_control"));			
			virtualWeburl = c.getString(c.getColumnIndex("virtual_weburl"));
			virtualSiteid = c.getString(c.getColumnIndex("virtual_siteid"));
			virtualExtid = c.getString(c.getColumnIndex("virtual_extid"));									
			virtualContenttype = c.getString(c.getColumnIndex("virtual_contenttype"));
			uuid = c.getString(c.getColumnIndex("uuid"));
			
			mLocationCode = c.getString(c.getColumnIndexOrThrow("location_code"));
			mSpeedBytes = c.getLong(c.getColumnIndexOrThrow("download_speed"));
			// Float division: 25 of 100 bytes gives 0.25; a total of 0 yields NaN or Infinity
			// instead of an exception.
			mProgress = (float)mCurrentBytes/mTotalBytes;
		}
	}
	
	/**
	 * Returns false for null info. If this task is an APK the result is true: the first branch
	 * covers matching channel types and the last covers the rest, provided info.channelType is
	 * non-null. Otherwise it is true only when both tasks are video/mp4 or video/virtual, in any
	 * mix.
	 */
	public boolean typeEquals(DownloadInfo info) {
		boolean isSame=false;
		if(info!=null){
			if("application/vnd.android.package-archive".equals(mMimeType)
				&&info.channelType.equals(channelType)){
				isSame=true;
			}else if(("video/mp4".equals(info.mMimeType)||"video/virtual".equals(info.mMimeType))
					&&("video/mp4".equals(mMimeType)||"video/virtual".equals(mMimeType))){
				isSame=true;
			}else{
				if("application/vnd.android.package-archive".equals(mMimeType))isSame=true;
			}
		}
		return isSame;
	}
	
	public void updateControl(int control) {
    	// Only mControl changes; lastControl is left as it was.
    	mControl=control;
    }

	public boolean reachMaxNumber() {
		// Always false, so no limit is ever reported.
		return false;
	}
	
}

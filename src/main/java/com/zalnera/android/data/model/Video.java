/*
 * Describes one video, real or virtual. A virtual video reports its parsed virtualId as its vid,
 * can take its date from its title, and resolves playable streams lazily through PlayUrlParser,
 * caching the list; getPreferedVirtualUrl then picks one PlayItem by format index ft, searching
 * lower indices first and then higher ones.
 */
package com.zalnera.android.data.model;

import android.content.Context;
import android.os.Build;

import com.zalnera.android.videoparse.ParseErrorListener;
import com.zalnera.android.videoparse.PlayItem;
import com.zalnera.android.videoparse.PlayUrlParser;
import com.zalnera.android.util.LogUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video implements Serializable {
	public long vid = 0;
	protected String virtualId;
	protected boolean virtual;
	public String m3u8Url;
	public double duration;
	public double durationSecond;
	public String title = "";
	private String playCode = "";
	public String date;
	public String swfUrl;
	public String url;
	public String extid;
	public String sloturl;
	public String pay;
	
	public int siteId;
	
	protected boolean stop3g;
	protected boolean entertainment;
	private List<PlayItem> playUrlCache = null;
	
    private long fileLength;

	public Video() {
	}

	public Video(String title, String playCode, long vid) {
		this.title = title;
		this.playCode = playCode;
		this.vid = vid;
	}
	
	/**
	 * For virtual videos the vid field is ignored: virtualId is parsed with Long.valueOf, null
	 * gives 0, and a non-numeric value throws NumberFormatException.
	 */
	public long getVid() {
		if (virtual) {
			return Long.valueOf(virtualId != null ? virtualId : "0");
		} else {
			return vid;
		}
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public String getDateString() {
		// Only virtual videos without a date borrow one: when the title begins with eight digits,
		// those eight characters are cached in date, e.g. "12345678 clip" gives "12345678".
		if (virtual && date == null && title != null && title.matches("[0-9]{8}.*")) {
			date = title.substring(0, 8);
		}
		return date;
	}

	public String getVirtualID() {
		return virtualId;
	}

	public void setVirtualID(String virtualId) {
		this.virtualId = virtualId;
	}

	public void setVirtual(boolean isVirtual) {
		this.virtual = isVirtual;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public boolean is3gStop() {
		return this.stop3g;
	}

	public void set3gStop(boolean stop3g) {
		this.stop3g = stop3g;
	}

	public boolean isEntertainment() {
		return entertainment;
	}

	public void setEntertainment(boolean entertainment) {
		this.entertainment = entertainment;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the first item, in list order, whose format index equals ft, skipping content type 1
	 * below Honeycomb and mp4 items when isChinaMobile is set.
	 */
	private PlayItem findPlayUrl(List<PlayItem> playItems, int ft, boolean isChinaMobile) {
		for (PlayItem playItem : playItems) {
			if (1 == playItem.getContentType() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) // m3u8
			{
				continue;
			}
			if (isChinaMobile && playItem.getContentType() == Video.VIRTUAL_CONTENT_TYPE_MP4)
			{
				continue;
			}
			if (ft == Integer.valueOf(playItem.getFt()))
			{
				return playItem; // format matched
			}
		}
		return null;
	}
	
	public PlayItem getPreferedVirtualUrl(Context context, int ft, String pptvKey, String userAgent, String r, ParseErrorListener parseErrorListener, boolean isChinaMobile, String pptvInfoPath) {
		List<PlayItem> playItems = getPlayUrls(context, pptvKey, userAgent, r, parseErrorListener,pptvInfoPath);
		if (playItems == null || playItems.isEmpty()) {
			return null;
		}
		else {
			// The first item's content type decides: when it is mp4 and isChinaMobile is false,
			// every non-mp4 item is removed from the cached playUrlCache list, so later calls see
			// the filtered list.
			boolean retainOnlyMp4 = (playItems.get(0).getContentType() == Video.VIRTUAL_CONTENT_TYPE_MP4);
			if (!isChinaMobile && retainOnlyMp4) {
			    // keep only the mp4 links
                for (int i=0; i<playItems.size(); i++) {
                    if (playItems.get(i).getContentType() != Video.VIRTUAL_CONTENT_TYPE_MP4) {
                        playItems.remove(i);
                        // Stepping back keeps the index on the element that shifted into the
                        // removed slot.
                        i--;
                    }
                }
            }
			
			// Tries ft and each lower index down to 0 before trying higher ones up to 3; for ft 2
			// with only an ft-3 item it checks 2, 1, 0, then 2 again and returns at 3. An ft above
			// 3 skips the upward pass.
			for (int i = ft; i >=0; i--) {
				LogUtils.debug("Ft: " + i);
				PlayItem playItem = findPlayUrl(playItems, i, isChinaMobile);
				if (playItem != null) {
					return playItem;
				}
			}
			
			for (int i = ft; i <= 3; i++) {
			    LogUtils.debug("Ft: " + i);
			    PlayItem playItem = findPlayUrl(playItems, i, isChinaMobile);
                if (playItem != null) {
                    return playItem;
                }
			}
			
			return null;
		}
	}
	
	public List<PlayItem> getPlayUrls(Context context, String pptvKey, String userAgent, String r, ParseErrorListener parseErrorListener,String pptvInfoPath) {
		// Fetches only for virtual videos and only while the cache is null, so a null result is
		// fetched again on the next call; non-virtual videos always get null.
		if (virtual && playUrlCache == null) {
			playUrlCache = PlayUrlParser.fetchPlayList(context, url, extid, siteId, 0, pptvKey, userAgent, r, parseErrorListener,pptvInfoPath);
		}
		return playUrlCache;
	}

	/**
	 * Shortcut supplying "aphone" as user agent, "play" for r and an empty info path.
	 */
	public List<PlayItem> getPlayUrls(Context context, String pptvKey, ParseErrorListener parseErrorListener) {
		return getPlayUrls(context, pptvKey, "aphone", "play", parseErrorListener,"");
	}
	
	public String getPlayCode() {
		return playCode;
	}

	public void setPlayCode(String playCode) {
		this.playCode = playCode;
	}

	public String getSpecialAnalysedPlaySegMp4Url(Context context, String pptvKey, String userAgent, String paramUrl, ParseErrorListener parseErrorListener, int formatIndex, int segIndex) {
		// Any failure, including paramUrl not being JSON, is logged and the input string is
		// returned unchanged.
		String ret = paramUrl;
		try {
			JSONObject jsonObject = new JSONObject(paramUrl);
			if (jsonObject.optJSONArray("urls") != null) {
				JSONArray array = jsonObject.getJSONArray("urls");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object  = array.getJSONObject(i);
					// Each entry's "url" is replaced in place by fetchHtml's result for it;
					// optString passes a missing url as an empty string.
					object.put("url", PlayUrlParser.fetchHtml(context, extid, siteId, pptvKey, userAgent, object.optString("url"), parseErrorListener, formatIndex, segIndex));
				}
			}
			ret = jsonObject.toString();
		} catch (Exception e) {
			LogUtils.error(e + "");
		}
		return ret;
	}

	public String getSpecialAnalysedPlayUrl(Context context, String pptvKey, String userAgent, String paramUrl, ParseErrorListener parseErrorListener, int formatIndex, int segIndex) {
		return PlayUrlParser.fetchHtml(context, extid, siteId, pptvKey, userAgent, paramUrl, parseErrorListener, formatIndex, segIndex);
	}

	public static final int VIRTUAL_CONTENT_TYPE_MP4 = 0;
	public static final int VIRTUAL_CONTENT_TYPE_M3U8 = 1;

	public long getFileLength()
	{
		return fileLength;
	}

	public void setFileLength(long length)
	{
		fileLength = length;
	}
	
	
	public int getSiteId() {
		return siteId;
	}
}

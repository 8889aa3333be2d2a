/*
 * Playback description for one channel, which turns its PlaySource, endpoint list and session
 * fields into request URLs. getStream picks the stream lookup from channel.type. findEndpoint
 * matches an endpoint by index and falls back to the first one. buildStreamUrl and buildWatchUrl
 * join the endpoint's host and port with the stream path, then append an expiry-derived key and
 * query parameters. buildPlayUrl prefixes the channel name to a short query instead. Every builder
 * reads the static DataCommon.platform.
 */
package com.zalnera.android.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.util.Key;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayItem  implements Serializable  {
	
	/**
	 * Because this field is transient, it is null after deserialization, and the URL builders then
	 * leave out accessType.
	 */
	public transient Context context;
	public String serverVersion;
	
	public String errorCode;
	public String category;
	public String videoId;
	public String partner;
	public String sessionId;
	public String visitId;
	public String region;
	public String label;
	public long timestamp;

	public PlaySource channel;
	public ArrayList<Endpoint> endpoints;
	
	public String playUrl;
	
	public GeoLocation location;
	public List<ChannelItem> items;
	public List<LangItem> programs;
	public ArrayList<SubtitleGroup> subtitles;
	public Bounds screen;
	
	private String token;

	/**
	 * Creates the collections empty, so findEndpoint can call isEmpty on endpoints straight after
	 * construction.
	 */
	public PlayItem() {
		this.endpoints = new ArrayList<Endpoint>();
		this.subtitles = new ArrayList<SubtitleGroup>();
		this.items = new ArrayList<ChannelItem>();
		this.programs = new ArrayList<LangItem>();
	}
	
	public String getToken() {
		return this.token;
	}
	
	/**
	 * Returns the first stream in the StreamSet whose index equals the argument. Returns null if
	 * there is no channel or resource, or if nothing matches.
	 */
	public StreamInfo findStreamInSet(int index){
		if(channel != null && channel.resource != null){
			for (StreamInfo stream : channel.resource.streams) {
				if(index == stream.index){
					return stream;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same search as findStreamInSet, but over the StreamGroup in channel.streams.
	 */
	public StreamInfo findStreamInList(int index){
		if(channel != null && channel.streams != null){
			for (StreamInfo stream : channel.streams.streams) {
				if(index == stream.index){
					return stream;
				}
			}
		}
		return null;
	}
	
	/**
	 * Type "3" searches the StreamGroup and "4" the StreamSet. Any other type, or no channel,
	 * gives null.
	 */
	public StreamInfo getStream(int index){
		StreamInfo stream = null;
		if(channel != null){
			if("3".equals(channel.type)){
				stream = findStreamInList(index);
			} else if("4".equals(channel.type)){
				stream = findStreamInSet(index);
			} 
		}
		return stream;
	}
	
	
	/**
	 * Falls back to the first endpoint when no index matches, and returns null only when the list
	 * is empty. For example, with endpoints indexed 2 then 1, asking for 5 returns the one indexed
	 * 2.
	 */
	public Endpoint findEndpoint(int index){
		if(!endpoints.isEmpty()){
			for (Endpoint endpoint : endpoints) {
				if(index == endpoint.index){
					return endpoint;
				}
			}
			return endpoints.get(0);
		}
		return null;
	}
	
	
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Platform, type and sv are added only when set. Example: prefix "ch", index 2 and bwtype "0",
	 * with none of them set, gives "ch?ft=2&bwtype=0".
	 */
	private String buildBaseUrl(String prefix, int index, String bwtype){
		String url = prefix + "?ft=" + index;
		url += "&bwtype=" + bwtype;
		url += (DataCommon.platform != null) ? "&platform=" + DataCommon.platform : "" ;
		url += (!TextUtils.isEmpty(this.category)) ? "&type=" + this.category : "";
		url += (!TextUtils.isEmpty(serverVersion)) ? "&sv=" + serverVersion : "";
		return url;
	}
	
	/**
	 * 产生播放地址
	 * @param index
	 * @return
	 */
	public String buildPlayUrl(int index){
		// channel is read without a null check, so it must be set before this call. Types "3" and
		// "4" both use the channel name as the prefix.
		String prefix = null;
		if("3".equals(channel.type)){
			prefix = channel.name;
		} else if("4".equals(channel.type)){
			prefix = channel.name;
		} else {
			return null;
		}
		Endpoint endpoint = findEndpoint(index);
		// If there is no endpoint at all, bwtype defaults to "0".
		return buildBaseUrl(prefix, index, endpoint != null ? endpoint.bitrateType : "0");
	}
	
	/**
	 * 按默认方式产生播放地址
	 * @param index
	 * @param vip
	 * @return
	 */
	public String getPlayUrl(int index, boolean vip){
		// Delegates to buildStreamUrl with m3u8 and noVideo both false.
		return buildStreamUrl(index, vip, false, false);
	}
	
	/**
	 * @param index
	 * @param vip
	 * @param m3u8
	 * @param noVideo
	 * @return
	 */
	public String buildStreamUrl(int index, boolean vip, boolean m3u8,boolean noVideo){
		// The stream always comes from the StreamGroup, whatever channel.type is. Both the stream
		// path and the endpoint host must be present, or the method logs and returns null.
		StreamInfo stream = findStreamInList(index);
		Endpoint endpoint = findEndpoint(index);
		if(stream != null && stream.path != null && endpoint != null && endpoint.host != null){
			String address = endpoint.host;
			LogUtils.error(address);
			String host = address;
			if (!address.contains("http://")) {
				host = "http://" + address;
			}
			// 端口按原始地址判断
			if(!address.contains(":")){
				if(TextUtils.isEmpty(endpoint.port)){
					host += ":80";
				} else {
					host += (":" + endpoint.port);
				}
			}
			
			host += "/";
			
			if(m3u8){
				// replaceFirst reads ".mp4" as a regex, and only the first match is replaced, so
				// "v/a.mp4" becomes "v/a.m3u8".
				String path = stream.path.replaceFirst(".mp4", ".m3u8");
				host += path;
			} else {
				host += stream.path;
			}
			// Date(String) parses expireTime, and its epoch milliseconds go to Key.getKey for the
			// key parameter.
			Date expire = new Date(endpoint.expireTime);
			host += "?w=1&key=" + Key.getKey(expire.getTime());
			if(!TextUtils.isEmpty(endpoint.key)){
				host += "&k=" + endpoint.key;
			}
			if(noVideo){
				host+="&video=false";
			}
			host += (!TextUtils.isEmpty(category)) ? "&type=" + category : "";
			host += (!TextUtils.isEmpty(visitId)) ? "&vvid=" + visitId : "";
			host += (!TextUtils.isEmpty(serverVersion)) ? "&sv=" + serverVersion : "";
			// DataCommon.platform must be set, since toString is called on it here.
			host += "&platform=" + DataCommon.platform.toString();
			// 添加当前播放方式
			host += "&ft=" + index;
			// 添加当前网络类型
			if (context != null) {
				host += "&accessType=" + (NetworkUtils.isMobileNetwork(context) ? "3g" : "wifi");
			}
			return host;
		}
		LogUtils.error("item == null || item.rid == null || dt == null || dt.sh == null");
		return null;
	}
	
	/**
	 * Builds the same URL as buildStreamUrl, with a "/w" segment before the stream path and
	 * without the m3u8 and video options.
	 */
	public String buildWatchUrl(int index, boolean vip){
		StreamInfo stream = findStreamInList(index);
		Endpoint endpoint = findEndpoint(index);
		if(stream != null && stream.path != null && endpoint != null && endpoint.host != null){
			String address = endpoint.host;
			LogUtils.error(address);
			String host = address;
			if (!address.contains("http://")) {
				host = "http://" + address;
			}
			// 端口按原始地址判断
			if(!address.contains(":")){
				if(TextUtils.isEmpty(endpoint.port)){
					host += ":80";
				} else {
					host += (":" + endpoint.port);
				}
			}
		
			host += "/w";
			host += "/";
			host += stream.path;
			Date expire = new Date(endpoint.expireTime);
			host += "?w=1&key=" + Key.getKey(expire.getTime());
			if(!TextUtils.isEmpty(endpoint.key)){
				host += "&k=" + endpoint.key;
			}
			host += (!TextUtils.isEmpty(category)) ? "&type=" + category : "";
			host += (!TextUtils.isEmpty(visitId)) ? "&vvid=" + visitId : "";
			host += (!TextUtils.isEmpty(serverVersion)) ? "&sv=" + serverVersion : "";
			host += "&platform=" + DataCommon.platform.toString();
			// 添加当前播放方式
			host += "&ft=" + index;
			// 添加当前网络类型
			if (context != null) {
				host += "&accessType=" + (NetworkUtils.isMobileNetwork(context) ? "3g" : "wifi");
			}
			return host;
		}
		LogUtils.error("item == null || item.rid == null || dt == null || dt.sh == null");
		return null;
	}
	
	/**
	 * Appends ".download" and then ".vip" as flagged; m3u8 has no effect. Example: ("u", true,
	 * true, false) gives "u.download.vip".
	 */
	public static String appendSuffix(String url, boolean download, boolean vip, boolean m3u8){
		String ret = url;
		if(download){
			ret += ".download";
		}
		if(vip){
			ret += ".vip";
		}
		return ret;
	}
	
	/**
	 * Returns the value of the first rate level with type "1". Gives 0 when there is no match,
	 * channel or rates.
	 */
	public int getType1Value(){
		if(channel != null && channel.rates != null){
			for (RateItem item : channel.rates.levels) {
				if("1".equals(item.type)){
					return item.value;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Same scan as getType1Value, for type "2".
	 */
	public int getType2Value(){
		if(channel != null && channel.rates != null){
			for (RateItem item : channel.rates.levels) {
				if("2".equals(item.type)){
					return item.value;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Always returns the first endpoint, or null when the list is empty.
	 */
	@Deprecated
	public Endpoint getDefaultEndpoint() {
		Endpoint endpoint = null;
		if (!this.endpoints.isEmpty()) {
			endpoint = this.endpoints.get(0);
		}
		return endpoint;
	}
	
}

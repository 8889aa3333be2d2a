/*
 * Builds a channel listing or search URL from a SearchParam and parses the XML reply with SAX into
 * a ChannelListing. buildUrl picks one of three branches and sets requestType to 5, 8 or 6. The
 * branches are a recommendation list by depth, a search by search type, and a plain list. It then
 * appends catalog, type, order and item flags and the common tail. During parsing, startElement
 * creates the current ChannelInfo, nav list, play link or stream source and resets the text
 * buffer. endElement copies the buffered text into whichever object is current and attaches
 * finished sources, play links and channels to their parents. An err element aborts the parse with
 * its text as the message.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListing;
import com.zalnera.android.data.model.LocationFix;
import com.zalnera.android.data.model.NavType;
import com.zalnera.android.data.model.SearchType;
import com.zalnera.android.data.model.StreamFormat;
import com.zalnera.android.data.model.VideoFlag;
import com.zalnera.android.data.model.param.SearchParam;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Query Channels info handler class
 */

public class PageChannelInfoHandler extends
		BaseHandler<SearchParam, ChannelListing> {
    
	private final Context context;
	/**
	 * The item for the currently open v element; it is null between items.
	 */
	private ChannelInfo channelInfo;
	/**
	 * Set only between the start and end of a playlink2 element.
	 */
	private LocationFix playLink;
	/**
	 * The source element being read; it is reset to null when that element ends.
	 */
	private StreamFormat source;
	/**
	 * Replaced at every start tag, so it holds only the text seen since the most recently opened
	 * element.
	 */
	private StringBuilder textBuffer;
    private ArrayList<NavType> navTypes;
    /**
     * True between nav start and end, so type elements there become NavType entries instead of the
     * video type.
     */
    private boolean inNav = false;

    public PageChannelInfoHandler(Context context, SearchParam params) {
		super(params);
		this.context = context;
	}

	@Override
	public String buildUrl(){
		
		String extendPath = DataCommon.getListPath(context);
		
		// Recommendation branch: depth 3 with size 20 gives the recommend path plus
		// "&navid=3&conlen=20".
		if (param.hasDepth()) {
			extendPath = DataCommon.getRecommendListPath(context);
			extendPath += "&navid=" + param.depth;
			extendPath += "&conlen=" + param.size;
			requestType = 5;
		} else if (param.hasSearchType()) {// 新的搜索api

			String tmpPath = null;

			// SEARCH_TYPE_SMART and any other unlisted search type fall to the base search path.
			switch (param.getSearchType()) {
			case SEARCH_TYPE_STRING:
				tmpPath = DataCommon.getStringSearchPath(context);
				break;
			case SEARCH_TYPE_FIRSTCHRACTOR:
				tmpPath = DataCommon.getChSearchPath(context);
				break;
			default:
				tmpPath = DataCommon.getBaseSearchPath(context);
				break;
			}

			// 首焦搜索多传一个参数
			if (Platform.ANDROID3.equals(DataCommon.platform)
					|| Platform.ANDROID_PHONE.equals(DataCommon.platform)) {
				tmpPath += "&hasVirtual=" + "1";
			}
			// The param fields map to keys as follows: query to k, size to conlen, sortType to
			// shownav, limit to type, and pageSize to contentype.
			String extendPath2 = tmpPath + "&k=" + param.query;
			String extendPath3 = extendPath2 + "&conlen=" + param.size;
			String extendPath4 = extendPath3 + "&shownav=" + param.sortType;
			String extendPath5 = extendPath4 + "&type=" + param.limit;

			if (SearchType.SEARCH_TYPE_SMART == param.getSearchType())
				extendPath5 += "&mode=all";
			String extendPath6 = extendPath5 + "&contentype="
					+ param.pageSize;

			if (param.hasFilter)
				extendPath6 = extendPath6 + "&qsp=" + "1";
			extendPath = extendPath6;

			requestType = 8;
		} else {
			// Plain listing branch; type is only sent when limit is non-zero.
			extendPath = DataCommon.getListPath(context) + "&conlen=" + param.size;
			// 首焦搜索多传一个参数
			if (Platform.ANDROID3.equals(DataCommon.platform)
					|| Platform.ANDROID_PHONE.equals(DataCommon.platform)) {
				String extendPath2 = extendPath + "&virtual=" + "1";
				extendPath = extendPath2;
			}
			if (param.limit != 0) {
				extendPath += "&type=" + param.limit;
			}
			
			
			// Tags are sent only when there are at least two; a single tag is ignored in both SDK
			// branches.
			if( DataCommon.sdkVer < 2 ){
				if ( param.tags != null && param.tags.length > 1) {
					// Joins the tags with "|" via Arrays.toString: {"a","b"} becomes "[a, b]",
					// then "[a|b]", and then "a|b" once the brackets are cut.
					String tmpTags = Arrays.toString(param.tags).replace(", ", "|");
					tmpTags = tmpTags.substring(1, tmpTags.length()-1);
					try {
						tmpTags = URLEncoder.encode(tmpTags, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// If encoding fails, the error is logged and the unencoded joined string
						// is still appended.
						LogUtils.error(e.toString().trim(), e);
					}
					extendPath += "&tag=" + tmpTags;
				}
				
			}else {

				if ( param.tags != null && param.tags.length > 1) {
					DataLog.logInfo(PageChannelInfoHandler.class.getSimpleName(), "加ntag之前:" + "extendPath:"
							+ extendPath);
					// Tags are labelled by position, with index 0 as catalog, 1 as area and 2 as
					// year; tags past the third are ignored.
					String[] names = new String[] { ":catalog", ":area",
							":year" };
					int tmp = 0;

					String ntags = "";
					// tmp advances even for null or empty tags, so positions stay aligned. For
					// example {"movie", "", "2010"} gives "movie:catalog|2010:year".
					for (String string : param.tags) {
						if (tmp < names.length && string != null
								&& string.length() > 0) {
							if (ntags.length() > 0)
								ntags += "|";
							ntags += string;
							ntags += names[tmp];
						}
						tmp++;
					}
					try {
						ntags = URLEncoder.encode(ntags, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						LogUtils.error(e.toString().trim(), e);
					}
					extendPath += "&ntags=" + ntags;
					DataLog.logInfo(PageChannelInfoHandler.class.getSimpleName(), "加ntag之后:" + "extendPath:"
							+ extendPath);
				}
			}

			requestType = 6;
			if (param.rank != null) {
				extendPath += "&contype=" + param.rank;
			}
		}
		
		// Every branch ends up here, so catalog and type ids are always sent.
		extendPath = extendPath + "&c=" + param.catalogId + "&s="
				+ param.typeId;

		if (param.filter != null) {
			String extendPath2 = extendPath + "&order=";
			extendPath = extendPath2 + param.filter.toString().trim();
		}
		// Item flags are joined with "|" and appended with no key of their own, directly after
		// whatever the URL already ends with.
		if (param.items != null) {
			for (int i = 0; i < param.items.length; i++) {
				VideoFlag item = param.items[i];
				extendPath += item.toString().trim();
				if (i < (param.items.length - 1)) {
					extendPath += "|";
				}
			}
		}
		extendPath = extendPath + DataCommon.urlTail;
		
		DataLog.logInfo("url", extendPath);
		return extendPath;
	}

	/********************************************************************/
	/********************* SAX callback methods *************************/
	/********************************************************************/
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several calls, so the text is appended rather than
		// assigned.
		textBuffer.append(ch, start, length);
		DataLog.logInfo("PageChannelInfoHandler", "characters:"+textBuffer.toString().trim());
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// localName is preferred when the parser is namespace-aware; otherwise the qualified name
		// is used.
		if (localName.length() > 0) {
			name = localName;
		}
		// This check sits outside the else-if chain, so the chain below still runs for nav without
		// matching.
		if ("nav".equals(name)) {
			result.setEntries(navTypes);
			this.inNav = false;
		}

		DataLog.logInfo("PageChannelInfoHandler", "endElement:"+name);
		// Channel listing data
		if ("count".equals(name)) {
			result.setCount(ParseUtil.parseInt(textBuffer.toString().trim()));
		} else if ("page_count".equals(name)) {
			result.setPage(ParseUtil.parseInt(textBuffer.toString().trim()));
		} else if ("countInPage".equals(name)) {
			result.setPageSize(ParseUtil.parseInt(textBuffer.toString().trim()));
		} else if ("page".equals(name)) {
			result.setTotal(ParseUtil.parseInt(textBuffer.toString().trim()));
		}

		// parse video Info xml
		else if ("vid".equals(name)) {
			// These branches need a current ChannelInfo, so these elements must sit inside a v
			// element.
			channelInfo.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
		} else if ("subChannel".equals(name)) {
			channelInfo.setSubChannel(textBuffer.toString().trim());
		}
		// Stream play code
		else if ("playlink".equals(name)) {
			channelInfo.setPlayCode(textBuffer.toString().trim());
		}
		// Channel name
		else if ("title".equals(name)) {
			channelInfo.setTitle(textBuffer.toString().trim());
		}
		else if ("type".equals(name)) {
			// type elements inside nav are navigation entries, not the video type
			if (!inNav) {
				channelInfo.setType(textBuffer.toString().trim());
			}

		}else if ("virtualStatus".equals(name)) {
			channelInfo.virtualStatus = ParseUtil.parseInt(textBuffer.toString().trim());
		}
		else if ("catalog".equals(name)) {
			channelInfo.setCatalog(textBuffer.toString().trim());
		} else if ("director".equals(name)) {
			channelInfo.setDirector(textBuffer.toString().trim());
		} else if ("act".equals(name)) {
			channelInfo.setAct(textBuffer.toString().trim());
		} else if ("year".equals(name)) {
			channelInfo.setYear(textBuffer.toString().trim());
		} else if ("area".equals(name)) {
			channelInfo.setArea(textBuffer.toString().trim());
		}
		// Channel image URL
		else if ("imgurl".equals(name)) {
			channelInfo.setImgurl(textBuffer.toString().trim());
		}

		//sloturl
		else if ("sloturl".equals(name)) {
			channelInfo.setSloturl(textBuffer.toString().trim());
		}
		//state
		else if ("state".equals(name)) {
			try {
				channelInfo.setState(ParseUtil.parseInt(textBuffer.toString().trim()));
			}  catch (Exception e) {
				// If parsing throws, state defaults to 1; total_state below uses the same
				// fallback.
				channelInfo.setState(1);
			}
		}
		//total_state
		else if ("total_state".equals(name)) {
			try {
				channelInfo.setTotalstate(ParseUtil.parseInt(textBuffer.toString().trim()));
			}  catch (Exception e) {
				channelInfo.setTotalstate(1);
			}
		}
		//note
		else if ("note".equals(name)) {
			channelInfo.setNote(textBuffer.toString().trim());
		}
		//mark
		else if ("mark".equals(name)) {
			try {
				channelInfo.setMark(ParseUtil.parseDouble(textBuffer.toString().trim()));
			} catch (Exception e) {
				// If parsing the mark throws, it defaults to 0.0.
				channelInfo.setMark(0.0);
			}
		}
		//hot
		else if ("hot".equals(name)) {
			channelInfo.setHot(textBuffer.toString().trim());
		}
		// Channel PV number
		else if ("pv".equals(name)) {
			channelInfo.setPv(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if ("pv7".equals(name)) {
			channelInfo.pv7 = ParseUtil.parseInt(textBuffer.toString().trim());
		}
		//bitrate
		else if ("bitrate".equals(name)) {
			channelInfo.setBitrate(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		//resolution
		else if ("resolution".equals(name)) {
			channelInfo.setResolution(textBuffer.toString().trim());
		}
		//flag
		else if ("flag".equals(name)) {
			channelInfo.setFlags(textBuffer.toString().trim());
		}
		//duration
		else if ("duration".equals(name)) {
			channelInfo.setDuration(ParseUtil.parseFloat(textBuffer.toString().trim()));
		}
		//vip
		else if ("vip".equals(name)) {
			channelInfo.setVip(textBuffer.toString().trim());
		}
		//content内容
		else if ("content".equals(name)) {
			channelInfo.setContent(textBuffer.toString().trim());
		}
		
		// Stream source
		else if ("source".equals(name)) {
			// Each source also overwrites the play code, so after several sources the last one's
			// text is the play code.
			source.extra = textBuffer.toString().trim();
			channelInfo.setPlayCode(source.extra);
			// The source is added only inside a playlink2; either way it is cleared for the next
			// source element.
			if (playLink != null) {
				playLink.streams.add(source);
				DataLog.logInfo("PageChannelInfoHandler",source.toString().trim());
				DataLog.logInfo("PageChannelInfoHandler", "sources.size:"+playLink.streams.size());
			}
			source = null;
		} else if ("pay".equals(name)) {
			channelInfo.pay = ParseUtil.parseInt(textBuffer.toString().trim());
		} else if ("ftAll".equals(name)) {
			channelInfo.ftAll = ParseUtil.parseInt(textBuffer.toString().trim());
		} else if ("vsValue".equals(name)) {
			channelInfo.vsValue = textBuffer.toString().trim();
		} else if ("vsTitle".equals(name)) {
			channelInfo.vsTitle = textBuffer.toString().trim();
		} else if ("durationSecond".equals(name)) {
			channelInfo.durationSecond = ParseUtil.parseInt(textBuffer.toString()
					.trim());
		} else if ("upHot".equals(name)) {
			channelInfo.upHot = ParseUtil.parseInt(textBuffer.toString().trim());
		} else if ("upHotAbsolute".equals(name)) {
			channelInfo.upHotAbsolute = ParseUtil.parseInt(textBuffer.toString().trim());
		} else if ("contype".equals(name)) {
			channelInfo.contype = ParseUtil.parseInt(textBuffer.toString().trim());
		}

		// Matched case-insensitively and outside the chain, so a playlink2 of any case attaches
		// its collected streams to the channel.
		if ("playlink2".equalsIgnoreCase(name)) {
			channelInfo.setPlaylink2(playLink);
			playLink = null;
		}

		// Add channel info from response
		if ("v".equals(name)) {
			// Closing v hands the finished item to the listing; the next v start creates a fresh
			// one.
			result.getChannels().add(channelInfo);
			channelInfo = null;
		}
		if ("err".equals(name)) {
			// The null check covers an err end arriving before any start element has created a
			// buffer.
			throw new SAXException(textBuffer != null ? textBuffer.toString().trim() : "");
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// A new listing per parse, so the handler's result does not carry items from an earlier
		// document.
		result = new ChannelListing();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attrs) throws SAXException {
		if (localName.length() > 0) {
			name = localName;
		}

		DataLog.logInfo("PageChannelInfoHandler", "startElement:"+name);
		// Channel video info
		if ("v".equals(name)) {
			channelInfo = new ChannelInfo();
		}
		
		if ("nav".equals(name)) {
			navTypes = new ArrayList<NavType>();
			this.inNav = true;
		}

		if ("type".equals(name) && inNav) {
			// String.valueOf turns a missing name attribute into the text "null", while id and
			// count go through ParseUtil.
			int id = ParseUtil.parseInt(attrs.getValue("id"));
			String val = String.valueOf(attrs.getValue("name"));
			int count = ParseUtil.parseInt(attrs.getValue("count"));
			NavType item = new NavType(id, val, count);
			navTypes.add(item);
		}

		// Play link and its stream sources
		if ("playlink2".equalsIgnoreCase(name)) {
			// The playlink2 attributes map as follows: duration to latitude, id to timestamp,
			// start_point to longitude, and end_point to altitude.
			playLink = new LocationFix();
			playLink.latitude = ParseUtil.parseDouble(attrs.getValue("duration"));
			try{
				playLink.setTimestamp(ParseUtil.parseLong(attrs.getValue("id")));
			} catch (Exception e) {
				// id is optional
			}
			String starpoint = attrs.getValue("start_point");
			if(starpoint!=null){
				playLink.longitude = ParseUtil.parseDouble(starpoint);
			}
			String endpoint = attrs.getValue("end_point");
			if(endpoint!=null){
				playLink.altitude = ParseUtil.parseDouble(endpoint);
			}
		}else if ("source".equals(name)) {
			source = new StreamFormat();
			source.mark = attrs.getValue("mark");
			try {
				// Both parses share one try, so if bitrate throws, filelength is left unset;
				// resolution is still read below.
				source.bitrate = ParseUtil.parseInt(attrs.getValue("bitrate"));
				source.fileLength = ParseUtil.parseLong(attrs.getValue("filelength"));
			} catch (Exception e) {
				LogUtils.error(e.toString().trim(), e);
			}
			source.resolution = attrs.getValue("resolution");
		}

		// The buffer is reset at every start tag, so text after a closed child is collected apart
		// from the text before it.
		textBuffer = new StringBuilder();
	}

}

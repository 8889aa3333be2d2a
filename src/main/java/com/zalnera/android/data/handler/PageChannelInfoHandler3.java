/*
 * Builds the request URL for a channel listing, recommendation list or search, and parses the XML
 * reply into a ChannelListing through SAX callbacks. buildUrl picks one of three paths from the
 * SearchParam and sets requestType, then appends the shared catalog, filter, flag and tail
 * parameters. During parsing, startDocument creates a fresh result, and startElement opens the
 * current item, play link, source or nav list and resets the text buffer. characters fills that
 * buffer, and endElement copies the buffered text into whichever object is open. The open objects
 * live in fields, so one handler instance parses one document at a time.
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

public class PageChannelInfoHandler3 extends BaseHandler<SearchParam, ChannelListing> {

	private final Context context;
	/**
	 * Item being filled between a v start tag and its end tag; endElement adds it to the result
	 * and then sets it back to null.
	 */
	private ChannelInfo channelInfo;
	/**
	 * Play link open between playlink2 tags; source elements inside it are collected into its
	 * streams list.
	 */
	private LocationFix currentPlayLink;
	private StreamFormat currentSource;
	/**
	 * Holds only the characters received since the most recent start tag, because startElement
	 * replaces it on every element.
	 */
	private StringBuilder text;
	private ArrayList<NavType> navTypes;

	/**
	 * True between nav tags, so a type element there is read as a NavType from its attributes
	 * instead of as the item's type text.
	 */
	private boolean inNav = false;

	public PageChannelInfoHandler3(Context context, SearchParam param) {
		super(param);
		this.context = context;
	}

	@Override
	public String buildUrl() {
		String extendPath = DataCommon.getListPath(context);
		// Branch order sets precedence: a depth wins over a search type, and the plain list path
		// is used only when neither is present. Each branch sets its own requestType (5, 8 or 6).
		if (param.hasDepth()) {
			extendPath = DataCommon.getRecommendListPath(context);
			extendPath += "&navid=" + param.depth;
			extendPath += "&conlen=" + param.size;
			requestType = 5;
		} else if (param.hasSearchType()) {
			switch (param.getSearchType()) {
			case SEARCH_TYPE_STRING:
				extendPath = DataCommon.getStringSearchPath(context);
				break;
			case SEARCH_TYPE_FIRSTCHRACTOR:
				extendPath = DataCommon.getChSearchPath(context);
				break;
			default:
				extendPath = DataCommon.getBaseSearchPath(context);
			}
			// Search requests on these two platforms get hasVirtual=1, while the plain list branch
			// below uses virtual=1 for the same platforms.
			if (Platform.ANDROID3.equals(DataCommon.platform) || Platform.ANDROID_PHONE.equals(DataCommon.platform)) {
				extendPath += "&hasVirtual=1";
			}
			// The query is appended as given, without URL encoding, unlike the tag values below.
			extendPath += "&k=" + param.query;
			extendPath += "&conlen=" + param.size;
			extendPath += "&shownav=" + param.sortType;
			extendPath += "&type=" + param.limit;
			if (SearchType.SEARCH_TYPE_SMART == param.getSearchType()) {
				extendPath += "&mode=all";
			}
			extendPath += "&contentype=" + param.pageSize;
			requestType = 8;
		} else {
			extendPath = DataCommon.getListPath(context);
			extendPath += "&conlen=" + param.size;

			if (Platform.ANDROID3.equals(DataCommon.platform) || Platform.ANDROID_PHONE.equals(DataCommon.platform)) {
				extendPath += "&virtual=1";
			}
			// A limit of 0 leaves the type parameter out.
			if (0 != param.limit) {
				extendPath += "&type=" + param.limit;
			}
			if (DataCommon.sdkVer < 2) {
				// Tags are sent only when there are at least two; a single tag adds nothing.
				// Arrays.toString gives "[a, b]", the replace turns it into "[a|b]" and the
				// substring drops the brackets, leaving "a|b". A tag that itself contains ", " is
				// also split at that point.
				if (null != param.tags && 1 < param.tags.length) {
					String newtag = Arrays.toString(param.tags).replace(", ", "|");
					newtag = newtag.substring(1, newtag.length() - 1);

					try {
						newtag = URLEncoder.encode(newtag, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						LogUtils.error(e.toString().trim(), e);
					}
					extendPath += "&tag=" + newtag;
				}
			} else {
				if (null != param.tags && 1 < param.tags.length) {
					DataLog.logInfo("PageChannelInfoHandler", "加ntag之前:extendPath:" + extendPath);
					// Each tag is paired with a suffix by its position: tags {"drama", "", "2010"}
					// give "drama:catalog|2010:year". The index still advances past a null or
					// empty tag, so later tags keep their suffix, and tags past the third are
					// dropped.
					String transName[] = { ":catalog", ":area", ":year" };
					String paramNTag = "";
					int index = 0;
					for (String tag : param.tags) {
						if (index < transName.length && tag != null && tag.length() > 0) {
							if (paramNTag.length() > 0) {
								paramNTag += "|";
							}
							paramNTag += tag + transName[index];
						}
						index++;
					}

					// If encoding throws, the error is logged and the unencoded string is appended
					// instead.
					try {
						paramNTag = URLEncoder.encode(paramNTag, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						LogUtils.error(e.toString().trim(), e);
					}
					extendPath += "&ntags=" + paramNTag;
					DataLog.logInfo("PageChannelInfoHandler", "加ntag之后:extendPath:" + extendPath);
				}
			}
			requestType = 6;
			if (param.rank != null) {
				extendPath += "&contype=" + param.rank;
			}

		}
		// These parameters, the order filter, the flags and the tail are added whichever branch
		// ran above.
		extendPath += "&c=" + param.catalogId;
		extendPath += "&s=" + param.typeId;
		// Filter
		if (param.filter != null) {
			extendPath += "&order=";
			extendPath += param.filter.toString().trim();
		}
		// VideoFlag
		if (param.items != null) {
			// Each flag's trimmed text is appended right after the preceding value with no
			// parameter name, and flags are separated by "|", so flags A and B add "A|B".
			for (int i = 0; i < param.items.length; i++) {
				VideoFlag vf = param.items[i];
				extendPath += vf.toString().trim();
				if (i < param.items.length - 1) {
					extendPath += "|";
				}
			}
		}
		// type
		if (param.limit == 210548 || param.limit == 4) {
			extendPath += "&vt=21,22";
		}

		// urlTail is always appended last, after every other parameter.
		extendPath += DataCommon.urlTail;
		DataLog.logInfo("url", extendPath);
		return extendPath;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// SAX may deliver one element's text in several chunks, so chunks are appended rather than
		// assigned.
		text.append(ch, start, length);
		DataLog.logInfo("PageChannelInfoHandler", "characters:" + text.toString().trim());
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// Prefers the namespace-aware local name and falls back to the qualified name when the
		// parser reports an empty local name.
		String currentLocalName = 0 < localName.length() ? localName : name;
		// Closing nav publishes the collected NavType list and ends nav mode, so later type
		// elements are read as item types.
		if ("nav".equals(currentLocalName)) {
			result.setEntries(navTypes);
			inNav = false;
		}
		DataLog.logInfo("PageChannelInfoHandler", "endElement:" + currentLocalName);
		// At most one branch of this chain runs per end tag, and each reads the buffer, which for
		// a leaf element holds exactly that element's text.
		if ("count".equals(currentLocalName)) {
			result.setCount(ParseUtil.parseInt(text.toString().trim()));
		} else if ("page_count".equals(currentLocalName)) {
			result.setPage(ParseUtil.parseInt(text.toString().trim()));
		} else if ("countInPage".equals(currentLocalName)) {
			result.setPageSize(ParseUtil.parseInt(text.toString().trim()));
		} else if ("page".equals(currentLocalName)) {
			result.setTotal(ParseUtil.parseInt(text.toString().trim()));
		} else if ("vid".equals(currentLocalName)) {
			channelInfo.setVid(ParseUtil.parseInt(text.toString().trim()));
		} else if ("playlink".equals(currentLocalName)) {
			channelInfo.setPlayCode(text.toString().trim());
		} else if ("title".equals(currentLocalName)) {
			channelInfo.setTitle(text.toString().trim());
		} else if ("type".equals(currentLocalName) && !inNav) {
			channelInfo.setType(text.toString().trim());
		} else if ("catalog".equals(currentLocalName)) {
			channelInfo.setCatalog(text.toString().trim());
		} else if ("director".equals(currentLocalName)) {
			channelInfo.setDirector(text.toString().trim());
		} else if ("act".equals(currentLocalName)) {
			channelInfo.setAct(text.toString().trim());
		} else if ("year".equals(currentLocalName)) {
			channelInfo.setYear(text.toString().trim());
		} else if ("area".equals(currentLocalName)) {
			channelInfo.setArea(text.toString().trim());
		} else if ("imgurl".equals(currentLocalName)) {
			channelInfo.setImgurl(text.toString().trim());
		} else if ("sloturl".equals(currentLocalName)) {
			channelInfo.setSloturl(text.toString().trim());
		} else if ("state".equals(currentLocalName)) {
			// state and total_state fall back to 1, and mark to 0.0, when their parse throws; the
			// other numeric fields have no fallback here.
			try {
				channelInfo.setState(ParseUtil.parseInt(text.toString().trim()));
			} catch (Exception e) {
				channelInfo.setState(1);
			}
		} else if ("total_state".equals(currentLocalName)) {
			try {
				channelInfo.setTotalstate(ParseUtil.parseInt(text.toString().trim()));
			} catch (Exception e) {
				channelInfo.setTotalstate(1);
			}
		} else if ("note".equals(currentLocalName)) {
			channelInfo.setNote(text.toString().trim());
		} else if ("mark".equals(currentLocalName)) {
			try {
				channelInfo.setMark(ParseUtil.parseDouble(text.toString().trim()));
			} catch (Exception e) {
				channelInfo.setMark(0.0);
			}
		} else if ("hot".equals(currentLocalName)) {
			channelInfo.setHot(text.toString().trim());
		} else if ("pv".equals(currentLocalName)) {
			channelInfo.setPv(ParseUtil.parseInt(text.toString().trim()));
		} else if ("pv7".equals(currentLocalName)) {
			channelInfo.pv7 = ParseUtil.parseInt(text.toString().trim());
		} else if ("bitrate".equals(currentLocalName)) {
			channelInfo.setBitrate(ParseUtil.parseInt(text.toString().trim()));
		} else if ("resolution".equals(currentLocalName)) {
			channelInfo.setResolution(text.toString().trim());
		} else if ("flag".equals(currentLocalName)) {
			channelInfo.setFlags(text.toString().trim());
		} else if ("duration".equals(currentLocalName)) {
			channelInfo.setDuration(ParseUtil.parseFloat(text.toString().trim()));
		} else if ("vip".equals(currentLocalName)) {
			channelInfo.setVip(text.toString().trim());
		} else if ("content".equals(currentLocalName)) {
			channelInfo.setContent(text.toString().trim());
		} else if ("source".equals(currentLocalName)) {
			// The source text becomes the item's play code, replacing any value set by a playlink
			// element earlier in the same item. The source is added to the open play link only
			// when it sits inside playlink2, and is cleared in both cases.
			currentSource.extra = text.toString().trim();
			channelInfo.setPlayCode(currentSource.extra);
			if (null != currentPlayLink) {
				currentPlayLink.streams.add(currentSource);
				DataLog.logInfo("PageChannelInfoHandler", currentSource.toString().trim());
				DataLog.logInfo("PageChannelInfoHandler", "sources.size:" + currentPlayLink.streams.size());
			}
			currentSource = null;
		} else if ("pay".equals(currentLocalName)) {
			channelInfo.pay = ParseUtil.parseInt(text.toString().trim());
		} else if ("ftAll".equals(currentLocalName)) {
			channelInfo.ftAll = ParseUtil.parseInt(text.toString().trim());
		} else if ("vsValue".equals(currentLocalName)) {
			channelInfo.vsValue = text.toString().trim();
		} else if ("vsTitle".equals(currentLocalName)) {
			channelInfo.vsTitle = text.toString().trim();
		} else if ("onlinetime".equals(currentLocalName)) {
			channelInfo.onlineTime = text.toString().trim();
		} else if ("durationSecond".equals(currentLocalName)) {
			channelInfo.durationSecond = ParseUtil.parseInt(text.toString().trim());
		} else if ("upHot".equals(currentLocalName)) {
			channelInfo.upHot = ParseUtil.parseInt(text.toString().trim());
		} else if ("upHotAbsolute".equals(currentLocalName)) {
			channelInfo.upHotAbsolute = ParseUtil.parseInt(text.toString().trim());
		} else if ("contype".equals(currentLocalName)) {
			channelInfo.contype = ParseUtil.parseInt(text.toString().trim());
		}
		// Checked after the chain: the finished play link is attached to the open item and then
		// closed, so sources outside a playlink2 are not collected into it.
		if ("playlink2".equalsIgnoreCase(currentLocalName)) {
			channelInfo.setPlaylink2(currentPlayLink);
			currentPlayLink = null;
		}
		// End of an item: it is added to the result's channel list and cleared, so the next v
		// start tag creates a new one.
		if ("v".equals(currentLocalName)) {
			result.getChannels().add(channelInfo);
			channelInfo = null;
		}
		// An err element aborts the parse, using its text as the exception message.
		if ("err".equals(currentLocalName)) {
			throw new SAXException(null != this.text ? this.text.toString().trim() : "");
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// A new ChannelListing per document keeps results of an earlier parse out of this one; it
		// is created before the base class runs its own start step.
		result = new ChannelListing();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		String currentLocalName = 0 < localName.length() ? localName : name;
		DataLog.logInfo("PageChannelInfoHandler", "startElement:" + currentLocalName);
		if ("v".equals(currentLocalName)) {
			channelInfo = new ChannelInfo();
		}
		if ("nav".equals(currentLocalName)) {
			navTypes = new ArrayList<NavType>();
			inNav = true;
		}
		// Nav entries come from the id, name and count attributes, not from text; a missing name
		// becomes the string "null" through String.valueOf.
		if ("type".equals(currentLocalName) && inNav) {
			int id = ParseUtil.parseInt(attributes.getValue("id"));
			String tname = String.valueOf(attributes.getValue("name"));
			int count = ParseUtil.parseInt(attributes.getValue("count"));
			NavType nav = new NavType(id, tname, count);
			navTypes.add(nav);
		}
		if ("playlink2".equalsIgnoreCase(currentLocalName)) {
			currentPlayLink = new LocationFix();
			// The duration attribute is stored in latitude, id in the timestamp, start_point in
			// longitude and end_point in altitude; when the id parse throws, setTimestamp is
			// skipped and the error is ignored.
			currentPlayLink.latitude = ParseUtil.parseDouble(attributes.getValue("duration"));

			try {
				String idValue = attributes.getValue("id");
				currentPlayLink.setTimestamp(ParseUtil.parseLong(idValue));
			} catch (Exception e) {
			}

			// start_point and end_point are optional and are parsed only when present.
			String startValue = attributes.getValue("start_point");
			if (null != startValue) {
				currentPlayLink.longitude = ParseUtil.parseDouble(startValue);
			}
			String endValue = attributes.getValue("end_point");
			if (null != endValue) {
				currentPlayLink.altitude = ParseUtil.parseDouble(endValue);
			}
		} else if ("source".equals(currentLocalName)) {
			currentSource = new StreamFormat();
			currentSource.mark = attributes.getValue("mark");

			try {
				// If the bitrate parse throws, fileLength is skipped as well; resolution below is
				// still read.
				currentSource.bitrate = ParseUtil.parseInt(attributes.getValue("bitrate"));
				currentSource.fileLength = ParseUtil.parseLong(attributes.getValue("filelength"));
			} catch (Exception e) {
				LogUtils.error(e.toString().trim(), e);
			}
			currentSource.resolution = attributes.getValue("resolution");
		}

		// Runs for every element, including containers, so the buffer always restarts at the
		// latest start tag.
		text = new StringBuilder();
	}
}

/*
 * Parses an XML channel listing into a ChannelListing through SAX callbacks. startDocument creates
 * the result, each start tag resets the text buffer, characters fills it, and endElement stores
 * the trimmed text either in the listing's paging fields or in the ChannelInfo being built. A v
 * start tag opens a new ChannelInfo, and the matching end tag appends it to the listing's
 * channels. The request URL is the fixed endpoint plus the app version and the caller's bundle as
 * a query.
 */
package com.zalnera.android.data.channel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListing;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChannelListHandler extends
		BaseHandler<Bundle, ChannelListing> {

	/**
	 * Used only to read the local version name when the URL is built.
	 */
	private Context context;
	/**
	 * Holds the text gathered since the most recent start tag; it is replaced at every start tag,
	 * so a leaf element's end tag sees only that element's own text.
	 */
	private StringBuilder text;
	/**
	 * Item filled between a v start tag and its end tag; null outside that span.
	 */
	private ChannelInfo channelInfo;

	public ChannelListHandler(Context c, Bundle params) {
		super(params);
		this.context = c;
		url = "http://media-api.example/ios_sports/news_center";
	}

	/**
	 * Yields base?sv=<version>&<query>; e.g. with version 3.1 and generateQuery returning page=2,
	 * the result is ...news_center?sv=3.1&page=2.
	 */
	@Override
	public String buildUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(url).append("?sv=").append(DataService.getLocalVersionName(context));
		sb.append("&").append(HttpUtils.generateQuery(param));
		return sb.toString().trim();
	}
	
	/**
	 * SAX may deliver one element's text in several chunks, so chunks are appended rather than
	 * assigned.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Prefers the namespace-aware local name when the parser supplies one, otherwise keeps the
		// qualified name.
		if (!TextUtils.isEmpty(localName))
			name = localName;
		// count, page_count, countInPage and page fill the listing itself; page_count is stored
		// through setPage and page through setTotal.
		if ("count".equals(name)) {
			result.setCount(ParseUtil
					.parseInt(text.toString().trim()));
		} else if ("page_count".equals(name)) {
			result.setPage(ParseUtil
					.parseInt(text.toString().trim()));
		} else if ("countInPage".equals(name)) {
			result.setPageSize(ParseUtil
					.parseInt(text.toString().trim()));
		} else if ("page".equals(name)) {
			result.setTotal(ParseUtil
					.parseInt(text.toString().trim()));
		} else if ("vid".equals(name)) {
			// From vid through contype, each tag writes one field of the current ChannelInfo,
			// either as trimmed text or through a ParseUtil numeric parse.
			channelInfo.setVid(ParseUtil.parseInt(text.toString().trim()));
		} else if ("playlink".equals(name)) {
			channelInfo.setPlayCode(text.toString().trim());
		} else if ("title".equals(name)) {
			channelInfo.setTitle(text.toString().trim());
		} else if ("type".equals(name)) {
			channelInfo.setType(text.toString().trim());
		} else if ("catalog".equals(name)) {
			channelInfo.setCatalog(text.toString().trim());
		} else if ("director".equals(name)) {
			channelInfo.setDirector(text.toString().trim());
		} else if ("act".equals(name)) {
			channelInfo.setAct(text.toString().trim());
		} else if ("year".equals(name)) {
			channelInfo.setYear(text.toString().trim());
		} else if ("area".equals(name)) {
			channelInfo.setArea(text.toString().trim());
		} else if ("imgurl".equals(name)) {
			channelInfo.setImgurl(text.toString().trim());
		} else if ("sloturl".equals(name)) {
			channelInfo.setSloturl(text.toString().trim());
		} else if ("virtualStatus".equals(name)) {
			channelInfo.virtualStatus = (ParseUtil.parseInt(text
					.toString().trim()));
		} else if ("state".equals(name)) {
			// If parsing state throws, it falls back to 1 instead of aborting the document;
			// total_state does the same, and mark falls back to 0.0.
			try {
				channelInfo.setState(ParseUtil.parseInt(text
						.toString().trim()));
			} catch (Exception e) {
				channelInfo.setState(1);
			}
		} else if ("total_state".equals(name)) {
			try {
				channelInfo.setTotalstate(ParseUtil
						.parseInt(text.toString().trim()));
			} catch (Exception e) {
				channelInfo.setTotalstate(1);
			}
		} else if ("note".equals(name)) {
			channelInfo.setNote(text.toString().trim());
		} else if ("mark".equals(name)) {
			try {
				channelInfo.setMark(ParseUtil.parseDouble(text
						.toString().trim()));
			} catch (Exception e) {
				channelInfo.setMark(0.0);
			}
		} else if ("hot".equals(name)) {
			channelInfo.setHot(text.toString().trim());
		} else if ("pv".equals(name)) {
			channelInfo.setPv(ParseUtil.parseInt(text.toString()
					.trim()));
		} else if ("pv7".equals(name)) {
			channelInfo.pv7 = ParseUtil.parseInt(text.toString()
					.trim());
		} else if ("bitrate".equals(name)) {
			channelInfo.setBitrate(ParseUtil.parseInt(text
					.toString().trim()));
		} else if ("resolution".equals(name)) {
			channelInfo.setResolution(text.toString().trim());
		} else if ("flag".equals(name)) {
			channelInfo.setFlags(text.toString().trim());
		} else if ("duration".equals(name)) {
			channelInfo.setDuration(ParseUtil.parseFloat(text
					.toString().trim()));
		} else if ("vip".equals(name)) {
			channelInfo.setVip(text.toString().trim());
		} else if ("content".equals(name)) {
			channelInfo.setContent(text.toString().trim());
		} else if ("pay".equals(name)) {
			channelInfo.pay = (ParseUtil
					.parseInt(text.toString().trim()));
		} else if ("ftAll".equals(name)) {
			channelInfo.ftAll = (ParseUtil.parseInt(text.toString()
					.trim()));
		} else if ("vsValue".equals(name)) {
			channelInfo.vsValue = text.toString().trim();
		} else if ("vsTitle".equals(name)) {
			channelInfo.vsTitle = text.toString().trim();
		} else if ("durationSecond".equals(name)) {
			channelInfo.durationSecond = ParseUtil
					.parseInt(text.toString().trim());
		} else if ("onlinetime".equals(name)) {
			channelInfo.onlineTime = text.toString().trim();
		} else if ("upHot".equals(name)) {
			channelInfo.upHot = ParseUtil.parseInt(text.toString()
					.trim());
		} else if ("upHotAbsolute".equals(name)) {
			channelInfo.upHotAbsolute = ParseUtil.parseInt(text.toString()
					.trim());
		} else if ("contype".equals(name)) {
			channelInfo.contype = ParseUtil.parseInt(text.toString().trim());
		} else if ("v".equals(name)) {
			// Closing v commits the item and clears the reference for the next v.
			result.getChannels().add(channelInfo);
			channelInfo = null;
		} else if ("err".equals(name)) {
			// An err element aborts parsing with the trimmed error text as the message, or an
			// empty message if no buffer exists yet.
			throw new SAXException(text != null ? text.toString()
					.trim() : "");
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// The result must exist before any end tag writes counts or channels into it.
		result = new ChannelListing();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes) throws SAXException {
		// Only a v tag starts a new item; every other tag just resets the text buffer.
		if ("v".equals(!TextUtils.isEmpty(localName) ? localName
				: name)) {
			channelInfo = new ChannelInfo();
		}
		text = new StringBuilder();
	}

}

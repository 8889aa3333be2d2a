/*
 * Builds a LiveList from a streamed XML response by handling SAX callbacks. startElement opens the
 * list or a new Live and records the element name, and characters collects the element's text.
 * endElement stores that text on the current Live according to the recorded name or, on a closing
 * "live", appends the Live to the list. An empty result is turned into null at the end of the
 * document.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Live;
import com.zalnera.android.data.model.LiveList;
import com.zalnera.android.data.model.LiveListRequest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.XMLParseUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 直播列表解析器
 */
public class LiveListParser extends
		BaseHandler<LiveListRequest, LiveList> {

	private Live currentLive;

	private StringBuilder textBuffer;

	private String currentTag = "";

	/**
	 * The base address comes from DataCommon for this context, and buildUrl extends it with the
	 * request's type and date.
	 */
	public LiveListParser(Context context, LiveListRequest request) {
		super(request);
		url = DataCommon.getCMS_LIVE_LIST_PATH(context);
	}

	@Override
	public String buildUrl() {
		// Starts from the parent's URL and adds two query pairs; for example, type 2 and date d
		// append "&type=2&date=d".
		StringBuilder stringBuilder = new StringBuilder(String.valueOf(super.buildUrl()));
		stringBuilder.append("&type=");
		stringBuilder.append(getRequest().getType());
		stringBuilder.append("&date=");
		stringBuilder.append(getRequest().getDate());

		LogUtils.error(stringBuilder.toString());
		return stringBuilder.toString();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text for one element may arrive in several chunks, so it is appended. Before the first
		// startElement there is no buffer, and the text is dropped.
		if (textBuffer != null) {
			String text = new String(ch, start, length);
			textBuffer.append(text);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

		// A list with no lives is reported as null, so callers need only test for null.
		if (result != null
				&& (result.getLives() == null || result.getLives().size() == 0)) {
			result = null;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String tag = XMLParseUtils.chooseString(localName, qName);
		// currentTag is cleared after every end tag, so a closing "live" that follows a child
		// element reaches the last branch. The leaf branches fire only when the element just
		// closed is the one most recently opened. Text maps by name as written: "title" sets the
		// channel code, "subTitle" the title, "type" the subtitle and "imgurl" the remark.
		if (currentTag != null) {
			if (currentTag.equals("id")) {
				// 单场直播的内容
				currentLive.setLiveId(textBuffer.toString().trim());
			} else if (currentTag.equals("title")) {
				currentLive.setChannelCode(textBuffer.toString().trim());
			} else if (currentTag.equals("subTitle")) {
				currentLive.setTitle(textBuffer.toString().trim());
			} else if (currentTag.equals("type")) {
				currentLive.setSubtitle(textBuffer.toString().trim());
			} else if (currentTag.equals("startTime")) {
				currentLive.setStartTime(textBuffer.toString().trim());
			} else if (currentTag.equals("endTime")) {
				currentLive.setEndTime(textBuffer.toString().trim());
			} else if (currentTag.equals("imgurl")) {
				currentLive.setRemark(textBuffer.toString().trim());
			} else if (tag != null && tag.equals("live")) {
				result.addLive(currentLive);
				currentLive = null;
			}

			currentTag = "";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A fresh buffer for each element means endElement sees only the text read since the
		// latest start tag.
		textBuffer = new StringBuilder();
		String tag = XMLParseUtils.chooseString(localName, qName);
		currentTag = tag;
		if (tag != null) {
			if (tag.equals("liveList")) {
				result = new LiveList();
			} else if (tag.equals("live")) {
				currentLive = new Live();
			}
		}
	}

}

/*
 * Fetches and parses a recommended cover list. The constructor takes the base URL from DataCommon
 * and sets requestType to 3, and buildUrl appends the rec id and platform. startElement records
 * the opened tag name and starts a fresh buffer. endElement copies that text into the current
 * Cover by tag name and then drops the buffer, while each closing c adds the Cover to the result
 * list.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @ClassName RecCoverHandler
 * @Description 推荐封面列表解析
 */
public class RecCoverHandler extends BaseHandler<Void, ArrayList<Cover>> {
	private Cover item;
	/**
	 * Name of the most recently opened element; it is cleared to "" after every end tag.
	 */
	private String currentTag = "";
	/**
	 * Null after each end tag, so text between a closing tag and the next opening tag is
	 * discarded.
	 */
	private StringBuilder textBuffer;
	private String recId;

	public RecCoverHandler(Context context, String recId, Void params) {
		super(params);
		url = DataCommon.getCoverMtbuPath(context);
		this.recId = recId;
		this.requestType = 3;
	}

	@Override
	public String buildUrl() {
		// String.valueOf yields "null" if no URL was set; rec_id is appended without encoding.
		StringBuilder sb = new StringBuilder(String.valueOf(url));
		sb.append("&rec_id=").append(recId).append("&platform=").append(DataCommon.platform.toString().trim());
		return sb.toString();
	}

	@Override
	public void characters(char[] ch, int start, int len) throws SAXException {
		if (textBuffer != null) {
			String val = new String(ch, start, len);
			textBuffer.append(val);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		currentTag = null;
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if (localName.length() > 0)
			name = localName;
		if ("c".equals(name)) {
			result.add(item);
			currentTag = "";
		} else {
			// Matching uses currentTag, not the closing name, so only the first end after a start
			// stores text. A parent closing after its children finds "" and sets nothing.
			if ("title".equals(currentTag)) {
				item.setTitle(textBuffer.toString().trim());
			} else if ("note".equals(currentTag)) {
				item.setNote(textBuffer.toString().trim());
			} else if ("channelid".equals(currentTag)) {
				item.setChannelId(ParseUtil.parseInt(textBuffer.toString().trim()));
			} else if ("vid".equals(currentTag)) {
				item.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
			} else if ("vtype".equals(currentTag)) {
				item.setVtype(textBuffer.toString().trim());
			} else if ("cover_imgurl".equals(currentTag)) {
				item.setCoverImgUrl(textBuffer.toString().trim());
			} else if ("onlinetime".equals(currentTag)) {
				item.setOnlineTime(textBuffer.toString().trim());
			}
			else if ("recType".equals(currentTag)) {
				item.setRecType(textBuffer.toString().trim());
			}else if ("recTypeInfo".equals(currentTag)) {
				item.setRecTypeInfo(textBuffer.toString().trim());
			}else if ("recid".equalsIgnoreCase(currentTag)) {
				item.recId = textBuffer.toString().trim();
			}else if ("recIcon".equalsIgnoreCase(currentTag)) {
				item.recIcon = textBuffer.toString().trim();
			}
			
			textBuffer = null;
			currentTag = "";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// A new list per parse, so earlier results are not carried over.
		result = new ArrayList<Cover>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if (localName.length() > 0)
			name = localName;
		if ("c".equals(name)) {
			// Fields may only be set while a c element is open; item holds the latest Cover until
			// the next c start.
			item = new Cover();
		}
		currentTag = name;
		textBuffer = new StringBuilder();
	}
}

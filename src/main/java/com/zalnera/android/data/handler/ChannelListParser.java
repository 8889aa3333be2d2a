/*
 * Turns the channel list response into a list of ChannelGroup objects, each holding ChannelEntry
 * items. startElement opens a group on channel, its item list on plist and an entry on p.
 * endElement copies text into the open entry if there is one, or else into the group, and appends
 * entries when p closes and groups when channel closes. Exceptions inside endElement are logged,
 * and parsing goes on with the next element.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelEntry;
import com.zalnera.android.data.model.ChannelGroup;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChannelListParser extends BaseHandler<Void,ArrayList<ChannelGroup>> {

	private StringBuilder textBuffer;
	private ChannelGroup currentChannel;
	private ChannelEntry currentItem;

	public ChannelListParser(Context context, Void param) {
		super(param);
		result = new ArrayList<ChannelGroup>();
		url = DataCommon.getChannelUrl(context);
		requestType = 2;
	}
	
	@Override
	public String buildUrl() {
		// The URL is fixed at construction and takes no parameters.
		return url;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (textBuffer != null) {
			String tmp = new String(ch, start, length);
			textBuffer.append(tmp);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		qName = localName.length() > 0 ? localName : qName;
		// Any exception, such as a missing group or entry, is logged, and only this element's
		// value is lost.
		try {
			// Group fields are matched before the entry check, so name, id, imgtype and showcount
			// set the group (url, name, page, pageSize) even inside a p element.
			if ("name".equals(qName)) {
				currentChannel.setUrl(textBuffer.toString().trim());
			} else if ("id".equals(qName)) {
				currentChannel.setName(textBuffer.toString().trim());
			} else if ("imgtype".equals(qName)) {
				currentChannel.setPage(ParseUtil.parseInt(textBuffer.toString()
						.trim()));
			} else if ("showcount".equals(qName)) {
				currentChannel.setPageSize(ParseUtil.parseInt(textBuffer
						.toString().trim()));
			} else if (currentItem != null) {
				if ("cid".equals(qName)) {
					currentItem.setCode(textBuffer.toString().trim());
				} else if ("title".equals(qName)) {
					currentItem.setName(textBuffer.toString().trim());
				} else if ("img".equals(qName)) {
					currentItem.setImageUrl(textBuffer.toString().trim());
				} else if ("type".equals(qName)) {
					currentItem.setType(ParseUtil.parseInt(textBuffer
							.toString().trim()));
				} else if ("tInfo".equals(qName)) {
					currentItem.setDetail(textBuffer.toString().trim());
				} else if ("rec_id".equals(qName)) {
					currentItem.setLink(textBuffer.toString().trim());
				} else if ("clickType".equals(qName)) {
					currentItem.setExtra(textBuffer.toString().trim());
				} else if ("display".equals(qName)) {
					currentItem.setCount(ParseUtil.parseInt(textBuffer.toString().trim()));
				} else if ("editable".equals(qName)) {
					currentItem.setRank(ParseUtil.parseInt(textBuffer.toString().trim()));
				} else if ("p".equals(qName)) {
					// Needs plist to have created the items list before the first p closes.
					currentChannel.items.add(currentItem);
					currentItem = null;
				}
			} else {
				if ("editable".equals(qName)) {
					currentChannel.setTotalCount(ParseUtil.parseInt(textBuffer.toString().trim()));
				}
			}
			// Checked apart from the branches above, so closing channel always appends the group
			// and clears it.
			if ("channel".equals(qName)) {
				((ArrayList<ChannelGroup>) result).add(currentChannel);
				currentChannel = null;
			}
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		qName = localName.length() > 0 ? localName : qName;
		if ("channel".equals(qName)) {
			currentChannel = new ChannelGroup();
		} else if ("plist".equals(qName)) {
			// Each plist puts a new empty list on the group, so a second plist in the same channel
			// drops the entries gathered before it.
			currentChannel.items = new ArrayList<ChannelEntry>();
		} else if ("p".equals(qName)) {
			currentItem = new ChannelEntry();
		}
		textBuffer = new StringBuilder();
	}

}

/*
 * Requests the list of zt entries from a fixed endpoint and parses each zt element into a
 * ListOption. buildUrl adds platform, language, user level and version from the request.
 * startElement opens an item on zt and resets the buffer on every element, and endElement copies
 * the child's text into the open item, adding the item to the result when zt closes.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.model.ListOption;
import com.zalnera.android.data.model.param.DefaultParam;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZtListHandler extends BaseHandler<DefaultParam, ArrayList<ListOption>> {
	public ZtListHandler(Context context, DefaultParam param) {
		super(param);
		this.url = "http://cover.api.example/zt_list?";
	}

	@Override
	public String buildUrl() {
		StringBuilder builder = new StringBuilder(String.valueOf(this.url));
		builder.append("platform=").append(getRequest().getPlatform());
		builder.append("&lang=").append(getRequest().getLang());
		builder.append("&c=").append(getRequest().getUserLevel());
		builder.append("&ver=").append(getRequest().getVersion());
		return builder.toString();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// text is null after a child element ends, so characters between that end tag and the next
		// start tag are dropped.
		if (null != text) {
			String data = new String(ch, start, length);
			text.append(data);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// Only clears currentTag; the result list stays as built.
		currentTag = null;
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		String currentName = 0 < localName.length() ? localName : name;
		if ("zt".equals(currentName)) {
			result.add(currentZt);
			currentTag = "";
		} else {
			// Field mapping: title to name, ztype to type, url to key, chid to state, vid to
			// order, icon to value and link_img to label.
			if ("title".equals(currentTag)) {
				currentZt.setName(text.toString().trim());
			} else if ("ztype".equals(currentTag)) {
				currentZt.setType(ParseUtil.parseInt(text.toString().trim()));
			} else if ("url".equals(currentTag)) {
				currentZt.setKey(text.toString().trim());
			} else if ("chid".equals(currentTag)) {
				currentZt.setState(ParseUtil.parseInt(text.toString().trim()));
			} else if ("vid".equals(currentTag)) {
				currentZt.setOrder(ParseUtil.parseInt(text.toString().trim()));
			} else if ("icon".equals(currentTag)) {
				currentZt.setValue(text.toString().trim());
			} else if ("link_img".equals(currentTag)) {
				currentZt.setLabel(text.toString().trim());
			}

			// Clearing the buffer and tag here means a later end tag with no start tag in between,
			// such as the root's, assigns nothing.
			text = null;
			currentTag = "";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh list per document keeps entries from earlier parses out of the result.
		result = new ArrayList<ListOption>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		String currentName = 0 < localName.length() ? localName : name;
		if ("zt".equals(currentName)) {
			currentZt = new ListOption();
		}
		currentTag = currentName;
		text = new StringBuilder();
	}

	private String currentTag = "";
	private StringBuilder text;
	private ListOption currentZt;
}

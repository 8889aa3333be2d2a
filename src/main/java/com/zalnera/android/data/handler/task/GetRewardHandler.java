/*
 * Requests a task reward and parses the XML reply into a DetailInfo. It uses the same signed URL
 * scheme and SAX flow as DoTaskHandler, with an extra timeValueStamp query parameter. The
 * constructor fixes the URL, startElement creates the result at root, and endElement fills it from
 * flag and message.
 */
package com.zalnera.android.data.handler.task;

import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.data.model.video.DetailInfo;
import com.zalnera.android.data.model.video.RewardParams;
import com.zalnera.android.util.MD5;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetRewardHandler extends BaseHandler<RewardParams, DetailInfo> {

	private StringBuilder text;
	
	public GetRewardHandler(RewardParams params) {
		super(params);
		// addstr is the MD5 of the URL-encoded "username$taskname$index"
		StringBuilder sb = new StringBuilder();
		sb.append(params.username);
		sb.append("$");
		sb.append(params.taskName);
		sb.append("$");
		sb.append(params.index);
		String md5key = URLEncoder.encode(sb.toString());
		// The hash input matches DoTaskHandler's, so timeValueStamp does not affect addstr; the
		// query values themselves are concatenated without encoding.
		String addstr = MD5.MD5_32(md5key);
		url = "http://taskservice.example/doOtherTask/getReward?username="
				+ params.username + "&taskname=" + params.taskName
				+ "&timeValueStamp=" + params.timeValueStamp + "&from="
				+ params.from + "&version=" + params.version + "&format="
				+ params.format + "&token=" + params.token + "&index="
				+ params.index + "&addstr=" + addstr;
	}

	/**
	 * Delegates unchanged to BaseHandler.buildUrl.
	 */
	@Override
	public String buildUrl() {
		return super.buildUrl();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (text != null)
			text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.length() > 0)
			name = localName;

		if ("flag".equals(name)) {
			// The flag text is stored in the summary field, untrimmed.
			result.summary = text.toString();
		} else if ("message".equals(name)) {
			// message is URL-decoded, so a+b%21 becomes a b!.
			result.message = URLDecoder.decode(text.toString());
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.length() > 0)
			name = localName;

		if ("root".equals(name)) {
			// Created only when root starts; the text buffer below is reset at every start tag.
			result = new DetailInfo();
		}
		text = new StringBuilder();
	}

}

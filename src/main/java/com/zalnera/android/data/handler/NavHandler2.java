/*
 * Builds the navigator request URL and turns the XML reply into a list of TVRecommendNavigator
 * entries. startDocument creates the result list. startElement records the tag, starts a fresh
 * text buffer and opens a navigator at each nav element. characters gathers text. endElement
 * copies navid and name text into the open navigator, and appends it when nav closes. currentTag,
 * textBuffer and currentNav are shared across callbacks, so they rely on SAX's start, characters,
 * end order.
 */
package com.zalnera.android.data.handler;

import android.util.Log;

import com.zalnera.android.data.model.TVRecommendNavigator;
import com.zalnera.android.data.model.param.TvNavigatorParam;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NavHandler2 extends BaseHandler<TvNavigatorParam, ArrayList<TVRecommendNavigator>> {

	/**
	 * Holds text seen since the latest start tag; it is null until the first element opens, so
	 * text before that is dropped.
	 */
	private StringBuilder textBuffer;
	private String currentTag = "";
	private TVRecommendNavigator currentNav;

	public NavHandler2(TvNavigatorParam param) {
		super(param);
		// The base URL ends in "?", so buildUrl can append the first parameter with no separator.
		this.url = "http://cover.api.video.example/recommand/android_tv/rec_navi/?";
	}

	@Override
	public String buildUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.url);
		// auth goes first without "&" because the base already ends in "?", giving
		// ...?auth=...&platform=8&lang=zh&ver=... for platform 8 and lang zh.
		sb.append("auth=YOUR_AUTH_KEY");
		TvNavigatorParam param = this.param;
		sb.append("&platform=").append(param.getPlatform());
		sb.append("&lang=").append(param.getLang());
		sb.append("&ver=").append(param.apiVersion);
		Log.e(this.getClass().getName(), "url:" + sb.toString().trim());

		return sb.toString().trim();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (textBuffer != null) {
			String delta = new String(ch, start, length);
			textBuffer.append(delta);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		this.currentTag = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Without namespace processing localName is empty, so the qualified name is used instead.
		String name = localName.length() > 0 ? localName : qName;
		// Adding at the close tag means the navigator is listed only after its child fields are
		// set; clearing currentTag stops the later checks from matching.
		if ("nav".equals(name)) {// 一条记录结束
			result.add(currentNav);
			this.currentTag = "";
			return;
		} else if ("err".equals(this.currentTag)) {// 错误
			return;
		}

		// Elements before the first nav have no navigator to fill.
		if (this.currentNav == null)
			return;

		// Field choice uses currentTag rather than the ending name; for leaf elements such as
		// navid the two are the same.
		if ("navid".equals(this.currentTag)) {
			this.currentNav.setNavId(ParseUtil.parseInt(textBuffer.toString().trim()));
		} else if ("name".equals(this.currentTag)) {
			this.currentNav.setName(textBuffer.toString().trim());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// Each parse starts from an empty list.
		result = new ArrayList<TVRecommendNavigator>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = localName.length() > 0 ? localName : qName;
		if ("nav".equals(name)) {
			this.currentNav = new TVRecommendNavigator();
		}
		this.currentTag = name;
		// A new buffer at every start tag drops text left over from earlier siblings or from the
		// parent.
		textBuffer = new StringBuilder();
	}
}

/*
 * Builds the softlist request URL from a Bundle of query parameters and parses the XML reply into
 * an AppMustRecommendResult. The result holds result, position and count strings plus a list of
 * AppRecommendItem entries. startElement opens an item at each list element, taking index, id,
 * slot name and package from its attributes, and tracks whether a nav or slist section is open.
 * endElement fills the open item from buffered text and appends it when list closes. Inside a nav
 * section a name element sets navName, which is copied into each item made after it. Exceptions in
 * both callbacks are logged rather than rethrown, so parsing goes on past a bad element.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.AppMustRecommendResult;
import com.zalnera.android.data.model.AppRecommendItem;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SoftListHandler extends BaseHandler<Bundle, AppMustRecommendResult> {
	private StringBuilder textBuffer;
	private AppRecommendItem currentItem;
	private String navName = "";
	/**
	 * Starts as nav, so a name element read before any slist start is taken as the navigation
	 * name.
	 */
	private String navType = "nav";

	public SoftListHandler(Bundle param) {
		super(param);
		this.url = "http://android.config.media.example/softlist?";
		this.maxRetries = 6;
	}

	@Override
	public String buildUrl() {
		String newUrl = this.url;
		// A null or empty Bundle returns the bare base URL, without the addBipParam text.
		if (this.param != null && !this.param.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			sb.append(this.url);
			sb.append(HttpUtils.generateQuery(this.param));
			newUrl = sb.toString().trim();
			// addBipParam's text is appended right after the generated query; no separator is
			// added here.
			newUrl += DataCommon.addBipParam(appContext);
		}

		return newUrl;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (this.textBuffer != null) {
			this.textBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.length() > 0)
			qName = localName;

		try {
			// Before any start tag there is no buffer, so nothing is read.
			if (this.textBuffer == null)
				return;

			if ("list".equalsIgnoreCase(qName)) {// 推荐位内容
				// currentItem is not reset after being added; fields closing after this still
				// write into the item just listed.
				this.result.list.add(this.currentItem);

			} else if ("result".equalsIgnoreCase(qName)) {
				this.result.setResult(textBuffer.toString().trim());

			} else if ("position".equalsIgnoreCase(qName)) {
				this.result.setPosition(textBuffer.toString().trim());

			} else if ("count".equalsIgnoreCase(qName)) {
				this.result.setCount(textBuffer.toString().trim());

			} else if ("nav".equalsIgnoreCase(navType) && "name".equals(qName)) {
				this.navName = textBuffer.toString().trim();

			} else {
				if (this.currentItem != null) {
					if ("name".equals(qName)) {
						this.currentItem.setName(textBuffer.toString().trim());
					} else if ("icon".equals(qName)) {
						this.currentItem.setIcon(textBuffer.toString().trim());
					} else if ("recomPic".equals(qName)) {
						this.currentItem.setRecomPic(textBuffer.toString().trim());
					} else if ("download".equals(qName)) {
						this.currentItem.setDownload(textBuffer.toString().trim());
					} else if ("intro".equals(qName)) {
						this.currentItem.setIntro(textBuffer.toString().trim());
					} else if ("content".equals(qName)) {
						this.currentItem.setContent(textBuffer.toString().trim());
					} else if ("clicktype".equalsIgnoreCase(qName)){//点击类型
						this.currentItem.setClickType((textBuffer.toString().trim()));
					} else if ("activityName".equalsIgnoreCase(qName)){
						this.currentItem.setActivityName(textBuffer.toString().trim());
					} else if ("downloadCount".equalsIgnoreCase(qName)){
						// Of the item fields, only downloadCount and mark are turned into ints;
						// the rest stay trimmed strings.
						this.currentItem.setDownloadCount(ParseUtil.parseInt(textBuffer.toString().trim()));
					} else if ("mark".equalsIgnoreCase(qName)){
						this.currentItem.setMark(ParseUtil.parseInt(textBuffer.toString().trim()));
					} else if ("apkSize".equalsIgnoreCase(qName)){
						this.currentItem.setApkSize(textBuffer.toString().trim());
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString().trim(), e);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		this.result = new AppMustRecommendResult();
		// endElement adds straight to result.list, so the list has to exist before any element
		// closes.
		this.result.list = new ArrayList<AppRecommendItem>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.length() > 0)
			qName = localName;

		try {
			if ("slist".equalsIgnoreCase(qName)) {
				this.navType = qName;

			} else if ("list".equalsIgnoreCase(qName)) {
				this.currentItem = new AppRecommendItem();
				// The item keeps the nav name read before its list tag; later name changes do not
				// reach it.
				this.currentItem.navName = this.navName;
				if(attributes!=null){
					this.currentItem.setIndex(attributes.getValue("index"));
					this.currentItem.setId(attributes.getValue("id"));
					this.currentItem.setSlotName(attributes.getValue("soltName"));
					this.currentItem.setPackageName(attributes.getValue("package"));
				}
			} else if ("nav".equalsIgnoreCase(qName)) {
				this.navType = qName;
			}
		} catch (Exception e) {
			LogUtils.error(e.toString().trim(), e);
		}

		// The buffer is reset after the try, so it is renewed even when the element handling above
		// threw.
		this.textBuffer = new StringBuilder();
	}
}

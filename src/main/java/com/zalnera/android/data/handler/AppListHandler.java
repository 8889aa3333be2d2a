/*
 * Parses an XML app list reply into a ChannelGroup2 through SAX callbacks, and builds the request
 * URL from the base URL plus the Bundle parameters. startDocument creates the result. startElement
 * opens a list on Result, an AppItem on each Item and an ItemInfo on TJ. endElement copies each
 * element's collected text into whichever of those objects is open. The text buffer is shared:
 * startElement replaces it for every element and characters appends to it, so an end tag reads
 * only the text since the most recent start tag.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.model.AppItem;
import com.zalnera.android.data.model.ChannelGroup2;
import com.zalnera.android.data.model.ItemInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppListHandler extends BaseHandler<Bundle, ChannelGroup2> {

	
	/**
	 * Open TJ block; while it is non-null, child elements are routed to it instead of to item, and
	 * it is cleared again by the TJ end tag.
	 */
	private ItemInfo tjInfo;
	/**
	 * Most recently started Item, already added to result.items when created; it is never cleared,
	 * so matching fields after its end tag still write to the last Item seen.
	 */
	private AppItem item;
	private StringBuilder textBuffer;
	
	public AppListHandler(String baseUrl, Bundle bundle) {
		super(bundle);
		this.url = baseUrl;
		this.requestType = 6;
	}

	@Override
	public String buildUrl() {
		// With no parameters the base URL is returned unchanged, with no trailing question mark;
		// otherwise the query from HttpUtils.generateQuery follows a single question mark.
		if (param == null || param.isEmpty()) {
			return url;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(this.url+"?");
		sb.append(HttpUtils.generateQuery(param));
		
		return sb.toString().trim();
	}
	
	@Override
	public void characters(char[] p1, int p2, int p3) throws SAXException {
		// Text arriving before the first start tag is dropped because the buffer does not exist
		// yet; SAX may deliver one element's text in several chunks, hence appending.
		if (textBuffer != null) 
		{	
			textBuffer.append(p1, p2, p3);
		}	
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Falls back to the qualified name when the parser is not namespace-aware and passes an
		// empty localName.
		localName = localName.length() > 0 ? localName : name;
		try {
			if (textBuffer != null) {
				// State and Message are matched case-insensitively and are checked before the TJ
				// and item branches, so they reach the result even inside an Item or TJ block.
				if ("State".equalsIgnoreCase(localName)) {
					result.name = textBuffer.toString().trim();
				} else if ("Message".equalsIgnoreCase(localName)) {
					result.code = textBuffer.toString().trim();
				} else if (tjInfo != null) {
					if ("modShow".equals(localName)) {
						tjInfo.title = textBuffer.toString().trim();
					} else if ("appShow".equals(localName)) {
						tjInfo.url = textBuffer.toString().trim();
					} else if ("locationCode".equals(localName)) {
						tjInfo.image = textBuffer.toString().trim();
					} else if ("TJ".equals(localName)) {
						tjInfo = null;
					}
				} else if (item != null) {
					if ("id".equals(localName)) {
						item.id = textBuffer.toString().trim();
					} else if ("gid".equals(localName)) {
						item.gid = textBuffer.toString().trim();
					} else if ("title".equals(localName)) {
						item.title = textBuffer.toString().trim();
					} else if ("image".equals(localName)) {
						item.image = textBuffer.toString().trim();
					} else if ("link".equals(localName)) {
						item.link = textBuffer.toString().trim();
					} else if ("type".equals(localName)) {
						item.type = textBuffer.toString().trim();
					} else if ("location".equals(localName)) {
						item.location = textBuffer.toString().trim();
					} else if ("downloadReport".equalsIgnoreCase(localName)) {
						item.downloadReport = textBuffer.toString().trim();
					}  else if ("tjClick".equals(localName)) {
						item.tjClick = textBuffer.toString().trim();
					}  else if ("tjDownload".equals(localName)) {
						item.tjDownload = textBuffer.toString().trim();
					}  else if ("tjDownsuc".equals(localName)) {
						item.tjDownsuc = textBuffer.toString().trim();
					}  else if ("apk_package".equals(localName)) {
						item.apkPackage = textBuffer.toString().trim();
					}  else if ("tjInstall".equals(localName)) {
						item.tjInstall = textBuffer.toString().trim();
					}  else if ("tjInstallsuc".equals(localName)) {
						item.tjInstallsuc = textBuffer.toString().trim();
					}  
				}

			}

		} catch (Exception e) {
			LogUtils.error(e.toString().trim(), e);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		result = new ChannelGroup2();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		localName = localName.length() > 0 ? localName : name;
		try {
			if ("Result".equalsIgnoreCase(localName)) {
				result.items = new ArrayList<AppItem>();
			} else  if ("Item".equalsIgnoreCase(localName)) {
				item = new AppItem();
				result.items.add(item);
			} else if ("TJ".equals(localName)) {
				tjInfo = new ItemInfo();
				result.info =tjInfo;
			}
		} catch (Exception e) {
			// An Item before any Result element finds result.items null; the exception is logged
			// and parsing goes on, with item set but not in the list.
			LogUtils.error(e.toString().trim(), e);
		}
		// Created after the try so that every element, recognised or not, starts with an empty
		// buffer.
		textBuffer = new StringBuilder();
	}
}

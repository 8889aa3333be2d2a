/*
 * Fetches recommended posters and parses the XML into Poster objects, each marked big or small by
 * the section it appears in. startElement sets inBigRec on bigRec and smallRec start tags, opens a
 * Poster flagged with the current section at each v tag, and resets the buffer. endElement fills
 * vid, title, image URL and vstitle according to the last started tag, appends the Poster when v
 * closes, and stores showcount as the big or small count. The section flag stays set until the
 * other section starts.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.util.Log;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Poster;
import com.zalnera.android.data.model.param.TvCoverInfoParam;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TvRecommendHandler extends BaseHandler<TvCoverInfoParam, ArrayList<Poster>> {

	private StringBuilder textBuffer;
	private String currentTag = "";
	private Poster currentItem;

	/**
	 * false by default, so posters before any section are marked small.
	 */
	private boolean inBigRec;
	private int bigShowCount = 0;
	private int smallShowCount = 0;


	public TvRecommendHandler(Context context, TvCoverInfoParam param) {
		super(param);
		// Uses the one-argument getTVPosterCMS, so unlike the poster-list request there is no
		// conlen choice.
		this.url = DataCommon.getTVPosterCMS(context);
	}

	@Override
	public String buildUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.url);
		TvCoverInfoParam param = this.param;
		sb.append("&platform=").append(param.getPlatform());
		sb.append("&lang=").append(param.getLang());
		// Only platform, lang and ver are sent, each joined with "&" onto the CMS URL.
		sb.append("&ver=").append(param.getVersion());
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
		String name = localName.length() > 0 ? localName : qName;
		int size = 0;
		if ("v".equals(name)) {// 一条记录结束
			// A Poster is listed only when its v element closes; its big flag was fixed when it
			// opened.
			result.add(this.currentItem);
			this.currentTag = "";
			return;
		} else if ("err".equals(this.currentTag)) {// 错误
			// err text becomes the title of the current Poster, which is listed only if a v
			// element closes later.
			String msg = textBuffer.toString().trim();
			this.currentItem.setTitle(msg);
			return;
		}

		if (this.currentItem == null)
			return;

		if ("bigRec".equalsIgnoreCase(currentTag)) {
			for (Poster poster : result) {
				if (poster.isBig()) {
					size++;
				}
			}
		} else if ("smallRec".equalsIgnoreCase(currentTag)) {
			for (Poster poster : result) {
				if (!poster.isBig()) {
					size++;
				}
			}
		}
		// A showcount value is stored as the big or small count according to the current section.
		// The buffer is parsed untrimmed.
		if ("showcount".equalsIgnoreCase(currentTag)) {
			if (inBigRec) {
				bigShowCount = ParseUtil.parseInt(textBuffer.toString());
			} else {
				smallShowCount = ParseUtil.parseInt(textBuffer.toString());
			}
		}
		if ("vid".equals(this.currentTag)) {
			this.currentItem.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
		} else if ("title".equals(this.currentTag)) {
			this.currentItem.setTitle(textBuffer.toString().trim());
		} else if ("imgurl".equals(this.currentTag)) {
			this.currentItem.setCoverUrl(textBuffer.toString().trim());
		} else if ("vstitle".equals(this.currentTag)) {
			this.currentItem.setVsTitle(textBuffer.toString().trim());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		result = new ArrayList<Poster>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = localName.length() > 0 ? localName : qName;
		if ("bigRec".equals(name)) {
			inBigRec = true;
		} else if ("smallRec".equals(name)) {
			inBigRec = false;
		}
		if ("v".equals(name)) {
			// The flag is copied once at creation, so a poster keeps the section it started in.
			this.currentItem = new Poster();
			this.currentItem.setBig(inBigRec);
		} else if (this.currentItem == null) {
			// Elements before the first v get a placeholder Poster to write into; the first v
			// start replaces it, so it is never listed.
			this.currentItem = new Poster();
			this.currentItem.setBig(inBigRec);
		}
		this.currentTag = name;
		textBuffer = new StringBuilder();
	}
}

/*
 * Requests a poster list from a CMS URL supplied by DataCommon and parses the XML reply into Cover
 * objects. The useConlen flag given at construction picks the base URL and also decides whether
 * buildUrl sends a conlen page size or a sequence plus channel_id. The SAX callbacks share
 * currentTag, textBuffer and currentItem. startElement opens a Cover at each c element, characters
 * gathers text, and endElement copies the text into the Cover according to the last started tag,
 * appending the Cover when c closes.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.data.model.param.TvCoverParam;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TvPosterHandler extends BaseHandler<TvCoverParam, ArrayList<Cover>> {

	private StringBuilder textBuffer;
	private String currentTag = "";
	private Cover currentItem;

	private boolean useConlen;

	public TvPosterHandler(Context context, TvCoverParam param, boolean useConlen) {
		super(param);
		this.useConlen = useConlen;
		this.url = DataCommon.getTVPosterCMS(context, useConlen);
	}

	@Override
	public String buildUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.url);
		TvCoverParam param = this.param;
		// Every parameter, the first included, is joined with "&", and the CMS URL is used
		// unchanged as the prefix.
		sb.append("&platform=").append(param.getPlatform());
		sb.append("&lang=").append(param.getLang());
		sb.append("&c=").append(param.getCategory());
		if (useConlen) {
			sb.append("&conlen=").append(param.getPageSize());
		} else {
			sb.append("&s=").append(param.getSequence());
			// channel_id is filled from the param's version value.
			sb.append("&channel_id=").append(param.getVersion());
		}
		LogUtils.error("url:" + sb.toString().trim());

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
		// A Cover is listed only when its c element closes; clearing currentTag stops the field
		// checks from matching.
		if ("c".equals(name)) {// 一条记录结束
			result.add(this.currentItem);
			this.currentTag = "";
			return;
		} else if ("err".equals(this.currentTag)) {// 错误
			// err text becomes the title of the current Cover, which reaches the result only if a
			// c element closes afterwards.
			String msg = textBuffer.toString().trim();
			this.currentItem.setTitle(msg);
			return;
		}

		if (this.currentItem == null)
			return;

		if ("title".equals(this.currentTag)) {
			this.currentItem.setTitle(textBuffer.toString().trim());

		} else if ("note".equals(this.currentTag)) {
			this.currentItem.setNote(textBuffer.toString().trim());

		} else if ("vsValue".equals(this.currentTag)) {
			this.currentItem.setVsValue(textBuffer.toString().trim());

		} else if ("vsTitle".equals(this.currentTag)) {
			this.currentItem.setVsTitle(textBuffer.toString().trim());

		} else if ("vid".equals(this.currentTag)) {
			// vid is stored as an int through ParseUtil; the other fields stay trimmed strings.
			this.currentItem.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));

		} else if ("cover_imgurl".equals(this.currentTag)) {// 图片
			this.currentItem.setCoverImgUrl(textBuffer.toString().trim());

		} else if ("onlinetime".equals(this.currentTag)) {
			this.currentItem.setOnlineTime(textBuffer.toString().trim());

		} else if ("recType".equals(this.currentTag)) {
			this.currentItem.setRecType(textBuffer.toString().trim());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		result = new ArrayList<Cover>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = localName.length() > 0 ? localName : qName;
		if ("c".equals(name)) {
			this.currentItem = new Cover();

		} else if (this.currentItem == null) {
			this.currentItem = new Cover();

		}
		this.currentTag = name;
		textBuffer = new StringBuilder();
	}
}

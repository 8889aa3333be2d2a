/*
 * Fetches a channel's program guide for a date and parses it into a list of ParadeDay. Top-level
 * vid and title texts are cached in fields and copied into each ParadeDay when its parade_list
 * opens, so they must come before the lists to be used. Each "parade" element builds a ParadeItem
 * from its attributes and text, which is added to the current day when it closes. Each parade_list
 * close appends its day to the result. An "err" element stops parsing with a SAXException.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.DateRecord;
import com.zalnera.android.data.model.ParadeDay;
import com.zalnera.android.data.model.ParadeItem;
import com.zalnera.android.util.XMLParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParadeHandler extends BaseHandler<DateRecord, List<ParadeDay>> {

    public static final String TAG = ParadeHandler.class.getSimpleName();

	/**
	 * Holds the most recently opened element and is emptied after each end tag, so a leaf branch
	 * runs only at the close that directly follows its open.
	 */
	private String currentTag = "";
	private ParadeDay currentParadeItem;
	private ParadeItem currentParade;
	private StringBuilder textBuffer;
	/**
	 * Captured from leaf elements and copied into every ParadeDay opened afterwards.
	 */
	private String vid;
	private String title;

	public ParadeHandler(Context paramContext,
			DateRecord paramParadeRequestData) {
		super(paramParadeRequestData);
		this.url = DataCommon.getLIVE_PARADE(paramContext);
	}

	public String buildUrl() {

		// The vid parameter comes from the request's getName and the date from getDate.
		String str = super.buildUrl() + "&platform="
				+ DataCommon.platform.toString().trim() + "&vid="
				+ this.param.getName() + "&date="
				+ ((DateRecord) this.param).getDate();
		// start and end are added only when non-zero; for example, page 2 with pageSize 20 adds
		// "&start=2&end=20", while page 0 leaves start out.
		if (((DateRecord) this.param).page != 0)
			str = str + "&start=" + ((DateRecord) this.param).page;
		if (((DateRecord) this.param).pageSize != 0)
			str = str + "&end=" + ((DateRecord) this.param).pageSize;
		return str;
	}

	@Override
	public void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2)
			throws SAXException {
		if (this.textBuffer != null) {
			String str = new String(paramArrayOfChar, paramInt1, paramInt2);
			this.textBuffer.append(str);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String paramString1, String paramString2,
			String paramString3) throws SAXException {
		String str = XMLParseUtils.chooseString(paramString2, paramString3);
		if (this.currentTag != null) {
			// If currentTag is still "parade" at a close, the parade had no child elements, and
			// its text becomes the item's title.
			if (this.currentTag.equals("parade"))
				this.currentParade
						.setTitle(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("vid"))
				this.vid = this.textBuffer.toString().trim();
			else if (this.currentTag.equals("title"))
				this.title = this.textBuffer.toString().trim();
			else if (("parade_list".equals(str))) {
				((List) this.result).add(this.currentParadeItem);
			}
			// A separate if rather than another else branch, because the parade close has already
			// matched the "parade" tag branch above; without it, the item would never be added to
			// the day.
			if (str != null && str.equals("parade")) {
				this.currentParadeItem.addItem(this.currentParade);
				this.currentParade = null;
			}
			this.currentTag = "";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// The list is created before any element arrives, so each parade_list close has a target.
		this.result = new ArrayList();
		super.startDocument();
	}

	@Override
	public void startElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes)
			throws SAXException {
		// A new buffer at every opening tag, so each close reads only the text since the latest
		// open.
		this.textBuffer = new StringBuilder();
		String str = XMLParseUtils.chooseString(paramString2, paramString3);
		this.currentTag = str;
		if (str != null)
			if (str.equals("err"))
				throw new SAXException("指定日期的节目单不存在");
			else if (str.equals("parade")) {
				this.currentParade = new ParadeItem();
				// Attributes are read when the element opens: begin_time goes to setVid, end_time
				// to setParadeName and no_playback to setImageUrl; missing attributes give null.
				String j = paramAttributes.getValue("begin_time");
				this.currentParade.setVid(j);
				String k = paramAttributes.getValue("end_time");
				this.currentParade.setParadeName(k);
				String l = paramAttributes.getValue("no_playback");
				this.currentParade.setImageUrl(l);
			} else if ("parade_list".equals(str)) {
				// A new day takes its date from the attribute and its vid and title from the
				// values cached so far.
				this.currentParadeItem = new ParadeDay();
				this.currentParadeItem.setParadeDate(paramAttributes
						.getValue("date"));
				this.currentParadeItem.setVid(this.vid);
				this.currentParadeItem.setTitle(this.title);
			}
	}
}

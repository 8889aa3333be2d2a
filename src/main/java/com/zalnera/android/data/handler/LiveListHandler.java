/*
 * Fetches one page of a live video list and parses it into a PageInfo. startDocument creates the
 * page. The counters count, page_count, countInPage and page set its paging fields, and each "v"
 * element builds a VideoItem that is appended when "v" closes. As in the other handlers,
 * currentTag holds the last opened element and is cleared after every close, so a leaf's value is
 * taken at its own end tag. The nowplay and willplay elements give two values: a begin_time
 * attribute read when they open and their text read when they close.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.PageInfo;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.param.LiveListRequest;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.XMLParseUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveListHandler extends BaseHandler<LiveListRequest, PageInfo> {
	/**
	 * Null outside a "v" element; item-level leaves and the nowplay and willplay attributes write
	 * through it, so they must appear inside "v".
	 */
	private VideoItem currentItem;

	/**
	 * Holds the most recently opened element; it is emptied after each end tag, so only the close
	 * that directly follows an open matches a leaf branch.
	 */
	private String currentTag = "";

	private StringBuilder textBuffer;

	public LiveListHandler(Context paramContext,
			LiveListRequest paramLiveListRequestData) {
		super(paramLiveListRequestData);
		// The base path comes from the context; buildUrl appends the filter and paging parameters
		// to the URL the base class builds from it.
		url = DataCommon.getLIVE_LIST_PATH(paramContext);
	}

	public String buildUrl() {

		// The query is built from the request's category, subcategory, video type, type and
		// nowplay flag, plus the global platform (trimmed); each value is inserted with string
		// concatenation, so a null appears as "null".
		String requestUrl = super.buildUrl() + "&c=" + getRequest().getCategory()
				+ "&s=" + getRequest().getSubCategory() + "&platform="
				+ DataCommon.platform.toString().trim() + "&vt="
				+ getRequest().getVideoType() + "&type="
				+ getRequest().getType() + "&nowplay="
				+ getRequest().getNowPlay();

		requestUrl += DataCommon.addBipParam(appContext);
		LogUtils.error(requestUrl);
		return requestUrl;
	}

	@Override
	public void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2)
			throws SAXException {

		// SAX may deliver one text node in several chunks, so the chunks are appended; text before
		// the first opening tag is dropped.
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
		String name = XMLParseUtils.chooseString(paramString2, paramString3);
		if (this.currentTag != null) {
			// The first four leaves set paging fields directly on the result. The rest fill the
			// current item, several under different setter names: type→position, hot→rank, pv→play
			// time (long), bitrate→duration, resolution→extra, tviconurl→remark, note→subtitle and
			// mark→score (float). playlink matches a branch that stores nothing, so its text is
			// discarded.
			if (this.currentTag.equals("count"))
				this.result.setCount(ParseUtil
						.parseInt(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("page_count"))
				this.result.setPageCount(ParseUtil
						.parseInt(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("countInPage"))
				this.result.setCountInPage(ParseUtil
						.parseInt(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("page"))
				this.result.setPage(ParseUtil.parseInt(this.textBuffer
						.toString().trim()));
			else if (this.currentTag.equals("vid"))
				this.currentItem.setVid(ParseUtil.parseInt(this.textBuffer
						.toString().trim()));
			else if (this.currentTag.equals("playlink"))
				; // playlink is ignored
			else if (this.currentTag.equals("title"))
				this.currentItem.setTitle(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("type"))
				this.currentItem.setPosition(ParseUtil
						.parseInt(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("imgurl"))
				this.currentItem.setImgUrl(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("sloturl"))
				this.currentItem.setSlotUrl(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("tviconurl"))
				this.currentItem.setRemark(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("note"))
				this.currentItem.setSubtitle(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("mark"))
				this.currentItem.setScore(ParseUtil
						.parseFloat(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("hot"))
				this.currentItem.setRank(ParseUtil
						.parseInt(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("pv"))
				this.currentItem.setPlayTime(ParseUtil
						.parseLong(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("bitrate"))
				this.currentItem.setDuration(ParseUtil
						.parseInt(this.textBuffer.toString().trim()));
			else if (this.currentTag.equals("resolution"))
				this.currentItem.setExtra(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("flag"))
				this.currentItem.setFlag(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("content"))
				this.currentItem.setContent(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("onlinetime"))
				this.currentItem.setOnlineTime(this.textBuffer.toString()
						.trim());
			else if (this.currentTag.equals("nowplay"))
				this.currentItem.setNowPlay(this.textBuffer.toString().trim());
			else if (this.currentTag.equals("willplay"))
				this.currentItem.setWillPlay(this.textBuffer.toString().trim());
			else if (name != null && name.equals("v")) {
				// The item is appended only when "v" itself closes; its leaves have already filled
				// it by then.
				this.result.addItem(this.currentItem);
				this.currentItem = null;
			}
			// Reset after every close, so the next close cannot match a stale leaf name.
			this.currentTag = "";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Created before any element arrives, so the paging counters and items always have a page
		// to write into.
		this.result = new PageInfo();
	}

	@Override
	public void startElement(String paramString1, String paramString2,
			String paramString3, Attributes paramAttributes)
			throws SAXException {

		// A fresh buffer for every opening tag, so each leaf's close sees only its own text.
		this.textBuffer = new StringBuilder();
		String name = XMLParseUtils.chooseString(paramString2, paramString3);
		this.currentTag = name;
		if (name != null) {
			if (name.equals("v")) {
				this.currentItem = new VideoItem();
			} else if (name.equals("willplay")) {
				// The attribute is only available at the opening tag, while the element's text is
				// read at its close; SAX returns null when begin_time is absent.
				String str = paramAttributes.getValue("begin_time");
				this.currentItem.setWillPlayBeginTime(str);
			} else if (name.equals("nowplay")) {
				String str = paramAttributes.getValue("begin_time");
				this.currentItem.setNowPlayBeginTime(str);
			}
		}
	}
}

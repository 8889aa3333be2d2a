/*
 * Requests a page of live-search results and parses the XML reply into a PageInfo holding
 * VideoItem entries. startDocument creates the result, and startElement clears the text buffer on
 * every element, opens a VideoItem on each v element and records begin_time attributes. endElement
 * writes the buffered text into the page totals or into the open item, depending on which element
 * was last opened. A v element is added to the result when it closes, after which the item
 * reference is cleared.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.PageInfo;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.param.ApiParam;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.XMLParseUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchLiveHandler extends BaseHandler<ApiParam, PageInfo>
{
	private VideoItem currentItem;
	private String currentElement = "";
	private StringBuilder textBuffer;
	
	public SearchLiveHandler(Context context, ApiParam params)
	{
		super(params);
		this.url = DataCommon.getSearchLivePath(context);
	}
	
	@Override
	public String buildUrl()
	{
		// Adds the encoded keyword, page and page size from the request plus the fixed nowplay=1
		// and vt=4 parameters to the base URL.
		return new StringBuilder(String.valueOf(super.buildUrl())).append("&k=").append(getRequest().encodedKeyword)
				.append("&c=").append(getRequest().page).append("&s=").append(getRequest().pageCount)
				.append("&nowplay=").append(1).append("&vt=")
				.append(4).toString();	
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{
		if(textBuffer != null)
		{
			String temp = new String(ch, start, length);
			textBuffer.append(temp);
		}
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		super.endDocument();
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException 
	{
		name = XMLParseUtils.chooseString(localName, name);
		// Dispatch uses currentElement, the element last opened, rather than the closing name.
		// Because it is reset to an empty string after every close, a parent's end tag matches no
		// field and falls through to the check on name.
		if(currentElement != null)
		{
		// count, page_count, countInPage and page go to the page totals; the remaining fields fill
		// the current item.
		if(currentElement.equals("count"))
		{
			result.setCount(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals("page_count"))
		{
			result.setPageCount(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals("countInPage"))
		{
			result.setCountInPage(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals("page"))
		{
			result.setPage(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals("vid"))
		{
			currentItem.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals("playlink"))
		{
			// the play link is not used
			;
		}
		else if(currentElement.equals("title"))
		{
			currentItem.setTitle(textBuffer.toString().trim());
		}
		else if(currentElement.equals("type"))
		{
			// type is stored as the item's position. Further on, tviconurl becomes remark, note
			// subtitle, mark score, hot rank, pv play time, bitrate duration and resolution extra.
			currentItem.setPosition(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals("imgurl"))
		{
			currentItem.setImgUrl(textBuffer.toString().trim());
		}
		else if(currentElement.equals("sloturl"))
		{
			currentItem.setSlotUrl(textBuffer.toString().trim());
		}
		else if(currentElement.equals( "tviconurl"))
		{
			currentItem.setRemark(textBuffer.toString().trim());
		}
		else if(currentElement.equals( "note"))
		{
			currentItem.setSubtitle(textBuffer.toString().trim());
		}
		else if(currentElement.equals( "mark"))
		{
			currentItem.setScore(ParseUtil.parseFloat(textBuffer.toString().trim()));
		}
		else if(currentElement.equals( "hot"))
		{
			currentItem.setRank(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals("pv"))
		{
			currentItem.setPlayTime(ParseUtil.parseLong(textBuffer.toString().trim()));
		}
		else if(currentElement.equals( "bitrate"))
		{
			currentItem.setDuration(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if(currentElement.equals( "resolution"))
		{
			currentItem.setExtra(textBuffer.toString().trim());
		}
		else if(currentElement.equals( "flag"))
		{
			currentItem.setFlag(textBuffer.toString().trim());
		}
		else if(currentElement.equals("content"))
		{
			currentItem.setContent(textBuffer.toString().trim());
		}
		else if(currentElement.equals("onlinetime"))
		{
			currentItem.setOnlineTime(textBuffer.toString().trim());
		}
		else if(currentElement.equals("nowplay"))
		{
			currentItem.setNowPlay(textBuffer.toString().trim());
		}
		else if(currentElement.equals("willplay"))
		{
			currentItem.setWillPlay(textBuffer.toString().trim());
		}
		else if(name != null)
		{
			// A v end tag never matches a field name, so it always reaches this branch and moves
			// the item into the result.
			if(name.equals( "v"))
			{
				result.addItem(currentItem);
				currentItem = null;
			}
		}
		currentElement = "";
		}
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		result = new PageInfo();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
							 Attributes attributes) throws SAXException 
	{
		textBuffer = new StringBuilder();
		String selectedName = XMLParseUtils.chooseString(localName, name);
		if(selectedName != null)
		{
			if (selectedName.equals("v"))
			{
				currentItem = new VideoItem();
			}
			else if (selectedName.equals("willplay"))
			{
				// begin_time is read from the attributes here, since attributes are not passed to
				// endElement; if it is absent the item gets null.
				String beginTime = attributes.getValue("begin_time");
				currentItem.setWillPlayBeginTime(beginTime);
			}
			else if (selectedName.equals("nowplay"))
			{
				String beginTime = attributes.getValue("begin_time");
				currentItem.setNowPlayBeginTime(beginTime);
			}
		}
		currentElement = selectedName;
	}
}

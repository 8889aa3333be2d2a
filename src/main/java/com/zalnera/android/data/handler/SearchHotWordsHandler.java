/*
 * Requests one page of hot search keywords and parses the XML reply into an IdRange. buildUrl
 * appends the page and page size from the request. During parsing each count, page_count or
 * keyword element gets a fresh buffer, and characters fills it only while that element is current.
 * endElement stores count and page_count as longs and appends every keyword to the id list.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.data.model.IdRange;
import com.zalnera.android.data.model.param.SearchHotWordsRequest;
import com.zalnera.android.network.ParseUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchHotWordsHandler extends BaseHandler<SearchHotWordsRequest,IdRange>
{
	private String currentElement = "";
	private StringBuilder textBuffer;

	public SearchHotWordsHandler(Context context, SearchHotWordsRequest params)
	{
		super(params);
		this.result = new IdRange();
		this.url = DataCommon.getSearchHotKeywordsPath(context);
		this.requestType = 9;
	}

	@Override
	public String buildUrl()
	{
		// For page 2 and a page count of 20 the URL gets &c=2&s=20 appended.
		String targeturl = new StringBuilder(String.valueOf(url)).append("&c=").append(getRequest().getPage()).append("&s=")
				.append(getRequest().getPageCount()).toString();
		DataLog.logInfo("SearchHotWordsHandler", targeturl);
		return targeturl;
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{
		if("count".equals(currentElement) || "page_count".equals(currentElement) || "keyword".equals(currentElement))
		{
			textBuffer.append(ch, start, length);
		}
		
	}

	@Override
	public void endDocument() throws SAXException 
	{
		currentElement = null;
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException 
	{
		name = localName.length() > 0 ? localName : name;
		
		if("count".equals(name))
		{
			result.setStartTime(ParseUtil.parseLong(textBuffer.toString().trim()));
		}
		else if("page_count".equals(name))
		{
			result.setEndTime(ParseUtil.parseLong(textBuffer.toString().trim()));
		}
		else if("keyword".equals(name))
		{
			// Keywords are added in document order and duplicates are kept.
			result.getIds().add(textBuffer.toString().trim());
		}
		// Resetting currentElement here keeps text between tags out of the buffer.
		currentElement = "";
	}

	@Override
	public void startElement(String uri, String localName, String name,
							 Attributes attributes) throws SAXException 
	{
		name = localName.length() > 0 ? localName : name;
		
		if("count".equals(name) || "page_count".equals(name) || "keyword".equals(name))
		{
			textBuffer = new StringBuilder();
		}
		currentElement = name;
	}
}

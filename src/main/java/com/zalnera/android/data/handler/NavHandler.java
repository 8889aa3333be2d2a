/*
 * Builds the navigation-list request URL for the current platform and parses the XML reply into a
 * list of ChannelDetail2 entries. The constructor fixes the URL and the result list, and buildUrl
 * adds the shared tail when the request is made. During parsing, startElement opens a
 * ChannelDetail2 on each nav element and a fresh text buffer on each navid, name, image or count
 * field. characters fills that buffer, and endElement stores the trimmed text in the open entry
 * and appends the entry to the result when nav closes.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail2;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NavHandler extends BaseHandler<Void, ArrayList<ChannelDetail2>>{

	private String currentElement;
	private StringBuilder textBuffer;
	private ChannelDetail2 currentNav;
	
	
	public NavHandler(Context context, Void param)
	{
		super(param);
		this.result = new ArrayList<ChannelDetail2>();
		// mode: 1 for TV, 2 for iOS and Silverlight clients, 3 otherwise
		int mode = 3;
		if(DataCommon.platform != null)
		{
			switch(DataCommon.platform)
			{
			case ANDROID_TV:
			{
				mode = 1;
				break;
			}
			case IPHONE1:
			case IPHONE2:
			case IPHONE3:
			case IPHONE4:
			case IPAD:
			case SILVERLIGHT:
			{
				mode = 2;
				break;
			}
			default:
				break;
			}
		}
		url = new StringBuilder(String.valueOf(DataCommon.getRecommandNavPath(context))).append("&mode=").append(mode).toString();
		requestType = 4;
	}
	
	@Override
	public String buildUrl()
	{
		return new StringBuilder(String.valueOf(url)).append(DataCommon.urlTail).toString();
	}

	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is collected only while one of the four field elements is the latest one opened, so
		// whitespace between tags is dropped once endElement resets currentElement.
		if("navid".equals(currentElement) || "name".equals(currentElement)
		|| "image".equals(currentElement) || "count".equals(currentElement))
		{
			textBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		currentElement = null;
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		
		name = localName.length() > 0 ? localName : name;
		
		if("navid".equals(name))
		{
			currentNav.setChannelId(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		else if("name".equals(name))
		{
			currentNav.setName(textBuffer.toString().trim());
		}
		else if("image".equals(name))
		{
			currentNav.setLogo(textBuffer.toString().trim());
		}
		else if("count".equals(name))
		{
			// The count value is stored through setType.
			currentNav.setType(ParseUtil.parseInt(textBuffer.toString().trim()));
		}
		if("nav".equals(name))
		{
			result.add(currentNav);
		}
		currentElement = "";
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		name = localName.length() > 0 ? localName : name;
		
		if("nav".equals(name))
		{
			currentNav = new ChannelDetail2();
		}
		else if("navid".equals(name) || "name".equals(name)
		|| "image".equals(name) || "count".equals(name))
		{
			textBuffer = new StringBuilder();
		}
		currentElement = name;
	}	
}

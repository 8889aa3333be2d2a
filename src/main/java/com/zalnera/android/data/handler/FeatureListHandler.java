/*
 * Parses a video feature list into a GroupedItems result, one LinkInfo per v element, and builds
 * the request URL from FilterParams. A single buffer gathers every character event and is emptied
 * at every end tag, so a value element's trimmed text is whatever arrived since the previous
 * close. Element names are compared by localName only.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.PpiManager;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.FilterParams;
import com.zalnera.android.data.model.GroupedItems;
import com.zalnera.android.data.model.LinkInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FeatureListHandler extends BaseHandler<FilterParams, GroupedItems> {
	private StringBuilder textBuffer=new StringBuilder();
	private LinkInfo currentVideo;

	public FeatureListHandler(FilterParams request) {
		super(request);
		url = "http://epg.api.video.example/feature-list.api?auth=YOUR_AUTH_KEY";
	}

	@Override
	public String buildUrl() {
		// Without params the URL stays as set in the constructor.
		if(param!=null){
			// Appends to the url field itself, then the base buildUrl produces the returned
			// string.
			url+=PpiManager.getPpiParam(appContext);
			// E.g. keyword abc, page 2, categories 3 and page size 20 append
			// "&vid=abc&c=2&contype=3&s=20", then the URL tail and the bip parameter.
			url+=String.format("&vid=%s&c=%s&contype=%s&s=%s",param.keyword,param.page,param.categories,param.pageSize)+DataCommon.urlTail;
			url+=DataCommon.addBipParam(appContext);
		}
		return super.buildUrl();
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		textBuffer.append(ch,start,length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if("v".equals(localName)){
			// Each entry is added under the value read from contype, so that element must close
			// before v for the key to be set.
			result.add(currentVideo.imageUrl, currentVideo);
		}
		else if(currentVideo!=null){
			// Tags map to LinkInfo fields as written: vid to title, title to url, contype to
			// imageUrl, sloturl to description, epnum to author, durationSecond to date. Values
			// that close before the first v are ignored because currentVideo is still null.
			if("vid".equals(localName)){
				currentVideo.title=textBuffer.toString().trim();
			}
			else if("title".equals(localName)){
				currentVideo.url=textBuffer.toString().trim();
			}
			else if("contype".equals(localName)){
				currentVideo.imageUrl=textBuffer.toString().trim();
			}
			else if("sloturl".equals(localName)){
				currentVideo.description=textBuffer.toString().trim();
			}
			else if("epnum".equals(localName)){
				currentVideo.author=textBuffer.toString().trim();
			}
			else if("durationSecond".equals(localName)){
				currentVideo.date=textBuffer.toString().trim();
			}
		}
		// Emptied after every close, containers included, so text never carries from one element
		// into the next value.
		textBuffer.setLength(0);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result=new GroupedItems();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("v".equals(localName)){
			currentVideo=new LinkInfo();
		}
		else if("vlist".equals(localName)){
		}
	}
}

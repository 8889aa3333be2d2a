/*
 * Builds a user-tip query URL and parses the XML reply into a SearchRequest supplied by the
 * caller, filling it in place rather than creating a new result. startElement makes a new
 * FilterCriteria at each result tag and a fresh buffer for every element. endElement copies the
 * buffer text into the request or the criteria, URL-decoding some fields, then nulls the buffer,
 * so text is read only up to the next end tag. Tip fields land in differently named setters, for
 * example id in genre and title in year. When result closes, the criteria is attached to the
 * request with setFilter.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.model.FilterCriteria;
import com.zalnera.android.data.model.SearchRequest;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserTipHandler extends BaseHandler<Bundle, SearchRequest> {

	private StringBuilder textBuffer;
	private FilterCriteria currentTip;
	
	private boolean useIspHost;

	public UserTipHandler(Bundle param, SearchRequest req) {
		super(param);

		// The caller's request is the result object and startDocument does not replace it, so
		// parsed values accumulate on it.
		this.result = req;
		this.useIspHost=false;
	}
	
	public UserTipHandler(Bundle param, SearchRequest req, boolean useIspHost) {
		super(param);

		this.result = req;
		this.useIspHost=useIspHost;
	}
	
	/**
	 * URLDecoder turns %XX escapes and "+" into characters, so "a+b%20c" becomes "a b c"; if UTF-8
	 * is reported unsupported, the input is returned as is.
	 */
	private String decodeUtf8(String encoding) {
		try {
			return URLDecoder.decode(encoding,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e.toString().trim(), e);
		}
		return encoding;
	}
	
	@Override
	public String buildUrl() {
		StringBuffer sb;
		
		// The flag only picks which host and path the query goes to; the parameters are added the
		// same way.
		if(this.useIspHost){
			sb = new StringBuffer("http://tips.isp.video.example/query");
		}else{
			sb = new StringBuffer("http://tips.passport.video.example/getUsertipAPI.do");
		}

		if (this.param != null) {
			int index = 0;
			for(String key : this.param.keySet()){
				// The first key gets "?" and the rest "&". For example uid=7 and type=2 give
				// ...?uid=7&type=2 in keySet order, with no encoding; a null Bundle gives the bare
				// URL.
				if (index == 0) {
					sb.append("?");
				}else{
					sb.append("&");
				}
				sb.append(key + "=" +  this.param.getString(key));
				index++;
			}
		}
		return sb.toString().trim();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (this.textBuffer != null) {
			this.textBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		this.textBuffer = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// Matching uses localName only; there is no qName fallback here.
		if ("flag".equals(localName)) {
			this.result.setLimit(ParseUtil.parseInt(textBuffer.toString().trim()));

		} else if ("message".equals(localName)) {
			this.result.setKeyword(decodeUtf8(textBuffer.toString().trim()));

		} else if ("result".equals(localName)) {
			// A closing result attaches the criteria built since the matching start tag.
			this.result.setFilter(this.currentTip);

		} else if ((this.currentTip != null) && (this.textBuffer != null)) {
			if ("id".equals(localName)) {
				this.currentTip.setGenre(textBuffer.toString().trim());
				
			} else if ("tip__type".equals(localName)) {
				this.currentTip.setArea(textBuffer.toString().trim());
				
			} else if ("title".equals(localName)) {
				this.currentTip.setYear(decodeUtf8(textBuffer.toString().trim()));
				
			} else if ("pic__path".equals(localName)) {
				this.currentTip.setCategory(decodeUtf8(textBuffer.toString().trim()));

			} else if ("url".equals(localName)) {
				this.currentTip.setSort(textBuffer.toString().trim());

			} else if ("description".equals(localName)) {
				this.currentTip.setLanguage(decodeUtf8(textBuffer.toString().trim()));
				
			} else if ("username".equals(localName)) {
				this.currentTip.setStatus(decodeUtf8(textBuffer.toString().trim()));
				
			} else if ("expire__time".equals(localName)) {
				this.currentTip.setActor(textBuffer.toString().trim());
				
			}else if ("is__deleted".equals(localName)) {
				this.currentTip.setDirector(textBuffer.toString().trim());

			}else if ("create__time".equals(localName)) {
				this.currentTip.setTag(textBuffer.toString().trim());

			}else if ("update__time".equals(localName)) {
				this.currentTip.setRegion(textBuffer.toString().trim());

			}else if ("extern".equals(localName)) {
				this.currentTip.setLabel(decodeUtf8(textBuffer.toString().trim()));
				
			}else if("tip__manage__id".equals(localName)){
				this.currentTip.setKeyword(textBuffer.toString().trim());
			}
		}

		// With the buffer nulled, text between an end tag and the next start tag is ignored by
		// characters.
		this.textBuffer = null;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if ("result".equals(localName)) {
			this.currentTip = new FilterCriteria();
		}

		this.textBuffer = new StringBuilder();
	}
}

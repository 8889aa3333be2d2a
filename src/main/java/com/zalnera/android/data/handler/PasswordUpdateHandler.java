/*
 * Builds a password-change request as a query string from fields of a ProgramInfo and parses the
 * XML reply into a PasswordUpdateResult. A result object exists only after a root element starts.
 * Each element start clears the text buffer, so endElement reads the text of the element just
 * closed and copies errorCode, message or token into the result.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.model.program.PasswordUpdateResult;
import com.zalnera.android.data.model.program.ProgramInfo;
import com.zalnera.android.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PasswordUpdateHandler extends BaseHandler<ProgramInfo, PasswordUpdateResult> {
	private StringBuilder textBuffer;
	private StringBuilder urlBuilder = new StringBuilder();

	public PasswordUpdateHandler(ProgramInfo param) {
		super(param);

		try {
			urlBuilder.append("https://api.passport.video.example/v3/update/password.do?");
			// The five user-supplied values are URL-encoded, with the old password taken from
			// picUrl, the new one from url, the check code from desc and the guid from date;
			// token, from and version are appended as they are.
			urlBuilder.append("username=" + URLEncoder.encode(param.name, "UTF-8"));
			urlBuilder.append("&oldpassword=" + URLEncoder.encode(param.picUrl, "UTF-8"));
			urlBuilder.append("&newpassword=" + URLEncoder.encode(param.url, "UTF-8"));
			urlBuilder.append("&checkcode=" + URLEncoder.encode(param.desc, "UTF-8"));
			urlBuilder.append("&guid=" + URLEncoder.encode(param.date, "UTF-8"));
			urlBuilder.append("&token=" + param.category);
			urlBuilder.append("&from=" + param.platformCode);
			urlBuilder.append("&version=" + param.versionName);
			urlBuilder.append("&format=xml");
		} catch (UnsupportedEncodingException e) {
			LogUtils.debug(e.getMessage());
		}
		// If encoding throws, url keeps whatever was appended before the failure.
		url = urlBuilder.toString();
	}

	@Override
	public String buildUrl() {
		return super.buildUrl();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (null != textBuffer) {
			String temp = new String(ch, start, length);
			textBuffer.append(temp);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		name = localName.length() > 0 ? localName : name;

		// Without a root element no result exists and every field is skipped.
		if (null != result) {
			if ("errorCode".equals(name)) {
				result.errorCode = textBuffer.toString();
			} else if ("message".equals(name)) {
				result.message = URLDecoder.decode(textBuffer.toString());
			} else if ("token".equals(name)) {
					result.token = URLDecoder.decode(textBuffer.toString());
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		name = localName.length() > 0 ? localName : name;

		if ("root".equals(name)) {
			result = new PasswordUpdateResult();
		}

		textBuffer = new StringBuilder();
	}

}

/*
 * Asks a passport service whether a login name is registered, sending it as a GET query and
 * reading errorCode and message from the XML reply into an ErrorInfo. The name in param decides
 * both the encoded username value and the logintype chosen by getLoginType. The text buffer is
 * reset at every end tag, so each element's value is the text since the previous end tag.
 */
package com.zalnera.android.data.handler;

import android.text.TextUtils;

import com.zalnera.android.data.model.ErrorInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PhoneUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 利用邮箱、手机号、用户名 查询当前登录名 是否是注册用户
 */
public class LoginNameCheckHandler extends BaseHandler<String, ErrorInfo> {

	private StringBuffer textBuffer;
	private String currentTag = "";
	public LoginNameCheckHandler(String params) {
		super(params);
		url = "https://api.passport.example/v3/query/loginname_exist.do";
		// The result exists from construction, so it is non-null even when the reply holds neither
		// field.
		result = new ErrorInfo();
		textBuffer = new StringBuffer();
	}

	@Override
	public String buildUrl() {
		StringBuffer sb = new StringBuffer(url);
		String loginName = (String)param;
		try {
			// If encoding fails, the raw name is sent as it is.
			loginName = URLEncoder.encode((String)param, "UTF-8");
		} catch(Exception e) {
			LogUtils.error("email error!");
		}
		// logintype is computed from the raw name, not the encoded one; for an empty name
		// getLoginType returns null and StringBuffer appends the text null.
		sb.append("?username=").append(loginName)
				.append("&logintype=").append(getLoginType((String)param))
				.append("&from=");
		sb.append("aph");
		return sb.toString().trim();
	}

	public String getLoginType(String loginName) {
		if(!TextUtils.isEmpty(loginName)) {
			if(PhoneUtil.isPhoneNum(loginName)) {
				return "mobilephoneno";
			}else if(loginName.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				return "usermail";
			}else {
				return "username";
			}
		}
		return null;
	}
	
	@Override
	public void characters(char[] p1, int p2, int p3) throws SAXException {
		String data = new String(p1, p2, p3);
		textBuffer.append(data);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Whitespace-only text is ignored, so an empty errorCode or message keeps its previous
		// value.
		if (!textBuffer.toString().trim().equals("")) {
			// Compares the qualified name, so a namespace-prefixed tag would not match.
			if (name.equals("errorCode")) {
				result.setErrorCode(textBuffer.toString().trim());
			} else if (name.equals("message")) {
				try {
					// The message arrives URL-encoded; decoding turns + into spaces and %xx
					// sequences into UTF-8 characters.
					result.setMessage(URLDecoder.decode(textBuffer.toString()
							.trim(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					LogUtils.error(e.toString().trim(), e);
				}
			}
		}
		textBuffer = new StringBuffer();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
	}

}

/*
 * Builds a client type 10 request on top of the base parameters. It adds F, G and the optional H,
 * I, Y and U to queryParams.
 */
package com.zalnera.android.data.report;

import android.text.TextUtils;

public class TokenRequest extends BaseRequest {
	public String yValue;
	public String uValue;

	public TokenRequest(BaseRequest _r) {
		super(_r);
		setClientType(10);
	}

	@Override
	public String buildParams() {
		StringBuffer sb = new StringBuffer(super.buildParams());
		// F falls back to dataId when referer is empty or null.
		if(!TextUtils.isEmpty(referer)){
			appendString("F", referer, sb);
		}else{
			appendString("F", dataId, sb);
		}
		// G is sent whenever token is non-null, even if empty.
		appendString("G", token, sb);
		if (!TextUtils.isEmpty(keyword)) {
			appendString("H", keyword, sb);
		}
		if (!TextUtils.isEmpty(extra)) {
			appendString("I", extra, sb);
		}
		if (!TextUtils.isEmpty(yValue)) {
			appendString("Y", yValue, sb);
		}
		if (!TextUtils.isEmpty(uValue)) {
			appendString("U", uValue, sb);
		}
		// The returned string comes from the base build and stays empty, as no helper writes to
		// sb.
		return sb.toString();
	}

}

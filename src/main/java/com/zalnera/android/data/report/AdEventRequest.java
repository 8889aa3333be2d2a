/*
 * Builds an ad-event report. buildParams puts fixed values for app, t, f and _st, plus platform,
 * tag, referer, sign and the event fields, into queryParams and skips null values. It returns
 * null, so the parameters exist only in queryParams.
 */
package com.zalnera.android.data.report;

/**
 * 广告统计上传
 */
public class AdEventRequest extends BaseRequest {
	
	public String platform;
	
	public String eventName;
	
	public String eventFlag;

	public String adParams;
	
	public AdEventRequest(BaseRequest _r) {
		super(_r);
	}

	@Override
	public String buildParams() {
		appendString("app", "mobapp", null);
		appendString("t", "item", null);
		appendString("f", "mobile", null);
		appendString("plt", platform, null);
		appendString("ver", tag, null);
		appendString("puid", referer, null);

		appendString("_st", "android", null);
		
		appendString("_sv", sign, null);
		
		appendString("ev", eventName, null);
		appendString("evf", eventFlag, null);
		appendString("ads", adParams, null);
		
		return null;
	}
}

package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.model.AppMustRecommendDetail;
import com.zalnera.android.network.HttpUtils;

import org.xml.sax.SAXException;

/**
 * The detail of one app of the must-have list, asked of the same soft list server.
 */
public class AppMustRecommendDetailHandler extends BaseHandler<Bundle, AppMustRecommendDetail> {

	public AppMustRecommendDetailHandler(Bundle param) {
		super(param);
		url = "http://android.config.media.example/softlist?";
	}

	@Override
	public String buildUrl() {
		return url + HttpUtils.generateQuery(param);
	}

	@Override
	public void startDocument() throws SAXException {
		result = new AppMustRecommendDetail();
	}
}

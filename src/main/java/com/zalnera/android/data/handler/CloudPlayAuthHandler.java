/*
 * Builds the request URL for a play-authorization call. The constructor assembles the whole query
 * string once, from the stored login token, the username, the given play string and the extra
 * params. buildUrl only prepends the fixed endpoint, so account values read at construction are
 * the ones sent.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.network.HttpUtils;

public class CloudPlayAuthHandler extends VideoDetailParser {

	StringBuilder query = new StringBuilder();
	
	public CloudPlayAuthHandler(Context context, String playStr, Bundle params, String url, 
			Bundle requestParams, int st) {
		super(context, params, url, requestParams, st);
		
		// The leading "?" lets buildUrl append this text directly to the bare endpoint; each value
		// is URI-encoded before it is added.
		query.append("?token=").append(Uri.encode(AccountPreferences.getLoginToken(context)))
		.append("&format=xml");
		query.append("&username=").append(Uri.encode(AccountPreferences.getUsername(context)))
		.append("&playStr=").append(Uri.encode(playStr));
		// The generated params query follows an "&", so it is appended after the fixed keys.
		query.append("&").append(HttpUtils.generateQuery(params));
	}
	
	@Override
	public String buildUrl() {
		StringBuilder temp = new StringBuilder();
		temp.append("https://api.cloudplay.media.example/usercloud/v1/play/auth");
		temp.append(query.toString());
		return temp.toString();
	}

}

/*
 * Reports a user action on a channel by building a query-string URL from the login data and
 * channel fields, then handing it to the thread pool for an asynchronous GET.
 */
package com.zalnera.android.data.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ThreadPool;

import java.net.URLDecoder;

public class ChannelActionReporter {

	public void reportAction(Context ctx, ChannelInfo channelInfo,
			String act) {
		if (channelInfo == null || ctx == null
				|| TextUtils.isEmpty(act)) {
			return;
		}
		
		Bundle bundle = new Bundle();
		// Only logged-in users are reported; the else branch returns before anything is queued.
		if(AccountPreferences.getLogin(ctx)) {
			bundle.putString("username",
					AccountPreferences.getUsername(ctx));
			try {
				// The stored token is URL-decoded before it goes into the bundle; if decoding
				// throws, the token key is left out and the report still goes out.
				bundle.putString("token", URLDecoder
						.decode(AccountPreferences.getLoginToken(ctx),
								"utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
            bundle.putString("vid", String.valueOf(channelInfo.getVid()));
            bundle.putString("title", String.valueOf(channelInfo.getTitle()));
            bundle.putString("pic",String.valueOf(channelInfo.getImgurl()));
		}else{
			return;
		}


		bundle.putString("act", act);
		StringBuffer buffer = new StringBuffer(
				"http://connector.liao.media.example/vw/v1/video/act/add").append(
				"?").append(HttpUtils.generateQuery(bundle));
		// The GET runs on a pool thread, so this method returns before the request completes and
		// never sees its result.
		ThreadPool.add(new ActionRequestTask(this, buffer));
			
	}
	
}

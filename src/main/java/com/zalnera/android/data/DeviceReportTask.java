/*
 * Gathers device and app facts (platform tag, package name, version, device UUID, city code, and
 * the login token when logged in) into a Bundle. It passes them to PpiHandler and stores any
 * non-empty result through PpiManager.savePpi. PpiManager.submitDeviceReport runs it on
 * ThreadPool.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.handler.PpiHandler;
import com.zalnera.android.util.DeviceInfo;

class DeviceReportTask implements Runnable {

	private final Context context;

	DeviceReportTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("appplt", "aph");
		bundle.putString("appid", context.getPackageName());
		bundle.putString("appver",
				DeviceInfo.getAppVersionName(context));
		bundle.putString("deviceid", UUIDDatabaseHelper
				.getInstance(context).getUUID());

		// The token is added only for a logged-in account; otherwise the request carries no "tk"
		// field.
		if (AccountPreferences.getLogin(context)) {
			bundle.putString("tk", AccountPreferences.getLoginToken(context));
		}

		bundle.putString("cc", AdLocation.getinstance().getCityCode());

		PpiHandler handler = new PpiHandler(bundle);
		String ppi = (String) handler.execute();

		// An empty or null result leaves any ppi saved earlier untouched.
		if (!TextUtils.isEmpty(ppi)) {
			PpiManager.savePpi(ppi, context);
		}
	}
}

/*
 * Fetches the default ad policy once and caches it in a lazily created shared instance; a failed
 * fetch leaves the policy null, so the next getPolicy call tries again.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;

import com.zalnera.android.ad.AdManager;
import com.zalnera.android.util.LogUtils;

public class PolicyManager {
	private static PolicyManager instance;
	private String policy;
	
	private PolicyManager() { }
	public static synchronized PolicyManager getInstance() {
		if (instance == null) {
			instance = new PolicyManager();
		}
		return instance;
	}
	
	public String getPolicy(Context context) {
		if (policy == null) {
			try {
				policy = AdManager.fetchDefaultPolicy(context);
			} catch (Exception e) {
				LogUtils.error("adlog: request policy fails " + e);
			}
		}
		return policy;
	}
}

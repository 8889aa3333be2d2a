/*
 * Serializable result wrapper pairing a public list of AppRecommendItem entries with result,
 * position and count values kept as strings.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppMustRecommendResult implements Serializable {

	private String result = "";
	private String position = "";
	private String count = "";

	public AppMustRecommendResult() {
		// The list is created here and the string fields start empty, so a fresh instance accepts
		// items and prints without nulls before any setter runs.
		list = new ArrayList<AppRecommendItem>();
	}

	public ArrayList<AppRecommendItem> list;

	public void setResult(String result) {
		this.result = result;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	@Override
	public String toString() {
		return "AppMustRecommandResult [list=" + list + ", result=" + result
				+ ", position=" + position + ", count=" + count + "]";
	}
}

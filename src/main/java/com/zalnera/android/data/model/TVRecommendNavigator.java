/*
 * Holds a navigation id and name. For id 3 and name Home, toString gives "TVRecommendNavigator
 * [navid=3, name=Home]".
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class TVRecommendNavigator implements Serializable {

	private int navId;
	private String name;

	public void setNavId(int navid) {
		this.navId = navid;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "TVRecommendNavigator [navid=" + navId + ", name=" + name + "]";
	}

}

/*
 * Search response holding a name, type, URL, summary and TreeNode items; its toString returns
 * null.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

public class SearchResult extends BaseResponse {



	public String name;
	public String type;
	public String url;
	public String summary;
	public ArrayList<TreeNode> items = new ArrayList<TreeNode>();

	@Override
	public String toString() {
		return null;
	}

}

/*
 * Groups LinkInfo entries into lists keyed by group name, creating each list on the first add for
 * that name; within a group, insertion order is kept and duplicates are allowed.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedItems {
	private Map<String, List<LinkInfo>> groups = new HashMap<String, List<LinkInfo>>();

	public void add(String groupName, LinkInfo listDate) {
		List<LinkInfo> sublist;
		if (!groups.containsKey(groupName)) {
			sublist = new ArrayList<LinkInfo>();
			groups.put(groupName, sublist);
		} else {
			sublist = groups.get(groupName);
		}
		if (null != sublist) {
			sublist.add(listDate);
		}

	}
}

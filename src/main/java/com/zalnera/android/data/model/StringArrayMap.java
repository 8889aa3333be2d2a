/*
 * Maps keys to string arrays in insertion order and dumps them over several lines in toString.
 */
package com.zalnera.android.data.model;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class StringArrayMap {
	private LinkedHashMap<String, String[]> entries = new LinkedHashMap<String, String[]>();

	public HashMap<String, String[]> getEntries() {
		return entries;
	}

	@Override
	public String toString() {
		// For {a: [x, y]} it prints "Count: 1", then "a:x y " with a trailing space, then a dashed
		// line. A null array throws NullPointerException.
		StringBuffer b = new StringBuffer();
		b.append("Count: ").append(entries.size()).append("\n");
		for (String key : entries.keySet()) {
			String[] values = entries.get(key);
			b.append(key).append(":");
			for (int i = 0; i < values.length; i++) {
				b.append(values[i]).append(" ");
			}
			b.append("\n");
		}
		b.append("-----------------\n");
		return b.toString();
	}
}

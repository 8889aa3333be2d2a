/*
 * Sorts strings in descending natural order by swapping the operands.
 */
package com.zalnera.androidphone.ui.download;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		return rhs.compareTo(lhs);
	}

}

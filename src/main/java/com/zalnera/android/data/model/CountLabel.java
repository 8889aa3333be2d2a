/*
 * Pairs a label with its count; the fields are public and also have setters.
 */
package com.zalnera.android.data.model;

public class CountLabel {
	public String label;
	public int count;
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}

package com.zalnera.android.data.model;

import android.graphics.Bitmap;

/**
 * Not Serializable and holds a Bitmap in memory; only setters are defined here.
 */
public class BadgeItem {
	
	private int level;
	private Bitmap icon;
	private String hint;
	private String label;
	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	/**
	 * @param hint the hint to set
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
}

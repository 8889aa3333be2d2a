package com.zalnera.android.data.model;

/**
 * A language track of a play reply: its title and channel id.
 */
public class LangItem {
	public String title;
	public String cid;
}

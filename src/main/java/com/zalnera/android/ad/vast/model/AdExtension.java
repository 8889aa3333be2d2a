package com.zalnera.android.ad.vast.model;

/**
 * One {@code <Creative>}: its sequence and its linear part.
 */
public class AdExtension {
	public String sequence;
	public AdInline linear;

	public AdInline getAdInline() {
		return linear;
	}
}

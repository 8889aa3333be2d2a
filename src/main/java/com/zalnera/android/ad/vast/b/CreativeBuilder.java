/*
 * Fills one AdExtension with a Creative's sequence and linear part, and build() returns that
 * object itself, so later setters still change it.
 */
package com.zalnera.android.ad.vast.b;

import com.zalnera.android.ad.vast.model.AdExtension;
import com.zalnera.android.ad.vast.model.AdInline;

public class CreativeBuilder {
	private final AdExtension creative = new AdExtension();

	public AdExtension build() {
		return creative;
	}

	public void setSequence(String sequence) {
		creative.sequence = sequence;
	}

	public void setLinear(AdInline linear) {
		creative.linear = linear;
	}
}

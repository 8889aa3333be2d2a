/*
 * Serializable list of RateItem levels, initialised empty, which PlayItem scans by type.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RateGroup implements Serializable {

	public ArrayList<RateItem> levels = new ArrayList<RateItem>();
}

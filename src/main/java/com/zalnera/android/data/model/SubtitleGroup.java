/*
 * Serializable list of SubtitleItem entries under an index, initialised to an empty list.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubtitleGroup implements Serializable {
	
	public int index;
	public ArrayList<SubtitleItem> subtitles = new ArrayList<SubtitleItem>();

}

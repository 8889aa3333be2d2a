package com.zalnera.android.ad.vast.model;

/**
 * Values of the creative's Ui element: 0 shows the pre-roll controls, HIDDEN hides them.
 */
public class AdControlsState {
	public static final int HIDDEN = 1;
}

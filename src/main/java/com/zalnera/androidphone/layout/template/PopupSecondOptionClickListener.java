/*
 * Handles the second popup option, passing the stored option string with index 1 to showDetail,
 * then dismissing the grid template's popup.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

class PopupSecondOptionClickListener implements View.OnClickListener {
	
	final GridTemplate template;
	private final String option;
	
	PopupSecondOptionClickListener(GridTemplate template, String option) {
		this.template = template;
		this.option = option;
	}
	@Override
	public void onClick(View paramView) {
		this.template.showDetail(this.option, 1);
		this.template.popup.dismiss();
	}
	
	
}

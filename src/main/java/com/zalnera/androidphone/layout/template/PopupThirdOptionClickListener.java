/*
 * Handles the third popup option, passing the stored option string with index 2 to showDetail,
 * then dismissing the grid template's popup.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

class PopupThirdOptionClickListener implements View.OnClickListener {
	
	final GridTemplate template;
	private final String option;
	
	PopupThirdOptionClickListener(GridTemplate template, String option) {
		this.template = template;
		this.option = option;
	}
	@Override
	public void onClick(View paramView) {
		this.template.showDetail(this.option, 2);
		this.template.popup.dismiss();
	}
	
}

/*
 * Click handler that closes the category activity it was built with by calling finish on it when
 * the view is tapped.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final CategoryActivity activity;

	BackClickListener(CategoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

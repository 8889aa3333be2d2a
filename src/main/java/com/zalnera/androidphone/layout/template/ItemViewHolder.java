/*
 * Holder for one grid cell's image and title views, tied to its grid template.
 */
package com.zalnera.androidphone.layout.template;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	
	
	
	final GridTemplate template;
	
	ItemViewHolder(GridTemplate template){
		this.template = template;
		
	}
	ImageView image;
    TextView title;

}

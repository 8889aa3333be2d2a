/*
 * Plain data holder attached to a view as its tag, carrying a view, a time and a URL.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

import java.io.Serializable;

class ItemTag implements Serializable {
	
 
    View view;
    
    long time;
    String url;
    
    final GridTemplate template;

    ItemTag(GridTemplate template) {
        this.template = template;
    }

}

/*
 * Click handler that opens the grid template's current data as a category, reading it from the
 * template at each click.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final GridTemplate template;
    
    LoadMoreClickListener(GridTemplate paramGridTemplate) {
        this.template = paramGridTemplate;
    }
    
    @Override
    public void onClick(View paramView) {
        this.template.openCategory(this.template.data);
    }
}

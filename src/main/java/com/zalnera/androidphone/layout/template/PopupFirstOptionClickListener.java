/*
 * Handles the first popup option: shows the detail for the stored option string with index 0, then
 * dismisses the grid template's popup.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

class PopupFirstOptionClickListener implements View.OnClickListener {
    
    final GridTemplate template;
    private final String option;

    PopupFirstOptionClickListener(GridTemplate template, String option) {
        this.template = template;
        this.option = option;
    }
    @Override
    public void onClick(View paramView) {
        this.template.showDetail(this.option, 0);
        this.template.popup.dismiss();
    }


}

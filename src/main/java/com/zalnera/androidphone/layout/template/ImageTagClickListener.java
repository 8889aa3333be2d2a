/*
 * Click handler that reads the ItemTag stored on its image view at click time and passes it to the
 * grid template's more-options popup.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;
import android.widget.ImageView;

class ImageTagClickListener implements View.OnClickListener {
    final GridTemplate template;
    private final ImageView imageView;

    ImageTagClickListener(GridTemplate template,  ImageView imageView) {
        this.template = template;
        this.imageView = imageView;
    }
    
    public void onClick(View paramView) {
        ItemTag tag = (ItemTag) this.imageView.getTag();
        template.showMorePopup(tag);
    }
}

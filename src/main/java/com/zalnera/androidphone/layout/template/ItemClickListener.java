/*
 * Click handler bound to one CategoryItem at construction; each click asks the grid template to
 * open that item's category.
 */
package com.zalnera.androidphone.layout.template;

import android.view.View;

import com.zalnera.android.data.model.group.CategoryItem;

class ItemClickListener implements View.OnClickListener {
    final GridTemplate template;
    private final CategoryItem item;

    ItemClickListener(GridTemplate template, CategoryItem item) {
        this.template = template;
        this.item = item;
    }

    public void onClick(View paramView) {
        template.openCategory(item);
    }
}

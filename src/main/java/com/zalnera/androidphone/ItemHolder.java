/*
 * Mutable holder for a single CategoryItem, set and read through a getter and setter.
 */
package com.zalnera.androidphone;

import com.zalnera.android.data.model.group.CategoryItem;

public class ItemHolder {
    private CategoryItem item;

    public CategoryItem getItem() {
        return item;
    }

    public void setItem(CategoryItem item) {
        this.item = item;
    }
}

package com.zalnera.androidphone.layout.template.container;

import com.zalnera.android.data.model.group.ChannelHead;

/**
 * data set to null makes ModuleFilterThread remove this item.
 */
public class ModuleItem {
    final TemplateContainerUtils utils;
    ChannelHead data;
    public int position;

    public ModuleItem(final TemplateContainerUtils utils) {
        super();
        this.utils = utils;
    }
}

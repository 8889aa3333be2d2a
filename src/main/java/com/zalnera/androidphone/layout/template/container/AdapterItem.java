/*
 * Pairs a ChannelHead with its list position and keeps a reference to the owning
 * TemplateContainerUtils$TemplateContainerAdapter.
 */
package com.zalnera.androidphone.layout.template.container;

import com.zalnera.android.data.model.group.ChannelHead;

class AdapterItem {
    final TemplateContainerUtils$TemplateContainerAdapter adapter;
    public ChannelHead data;
    public int position;

    AdapterItem(final TemplateContainerUtils$TemplateContainerAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}

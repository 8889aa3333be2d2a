/*
 * One-method callback: onDataLoaded, with no arguments. TemplateContainerUtils keeps one in its
 * callback field.
 */
package com.zalnera.androidphone.layout.template.container;

public interface ContainerCallback {

    public void onDataLoaded();
}

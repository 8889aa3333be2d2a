/*
 * Parameterless callback whose onAction CallbackClickListener invokes when a listener is set.
 */
package com.zalnera.androidphone.ui.detail.layout;

public interface ActionCallback {
    public void onAction();
}

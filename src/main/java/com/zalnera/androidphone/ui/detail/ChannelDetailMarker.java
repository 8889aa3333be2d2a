/*
 * Empty marker interface that declares no methods.
 */
package com.zalnera.androidphone.ui.detail;

public interface ChannelDetailMarker {

}

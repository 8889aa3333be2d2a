/*
 * Event with no data that PPTVCustomView.onHide posts to the default EventBus; its type is the
 * whole signal.
 */
package com.zalnera.androidphone;

public class RefreshEvent {
    public RefreshEvent() {
    }
}

/*
 * Lets long-running work ask whether it has been cancelled.
 */
package com.zalnera.androidphone.danmu.model;

public interface Cancellable {
    boolean isCancelled();
}

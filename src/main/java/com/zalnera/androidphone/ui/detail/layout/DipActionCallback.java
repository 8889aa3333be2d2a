/*
 * Actions the purchase panel reports to its host: the back arrow calls onBack and the error
 * layout's retry link calls onRetry.
 */
package com.zalnera.androidphone.ui.detail.layout;

public interface DipActionCallback {
    void onBack();

    void onRetry();
}

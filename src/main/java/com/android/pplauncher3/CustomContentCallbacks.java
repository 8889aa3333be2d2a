package com.android.pplauncher3;

/** What the launcher's custom-content page is told by its host. */
public interface CustomContentCallbacks {

    void onShow(boolean hidden);

    void onHide();

    void onScrollProgressChanged(float progress);

    void onOverlayChanged(boolean shown);

    boolean isScrollingAllowed();

    void exitFullScreen();
}

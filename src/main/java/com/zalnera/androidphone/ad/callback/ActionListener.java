package com.zalnera.androidphone.ad.callback;

/**
 * 事件回调
 */
public interface ActionListener {

    /**
     * 完成时的回调
     */
    void onComplete();
    
}

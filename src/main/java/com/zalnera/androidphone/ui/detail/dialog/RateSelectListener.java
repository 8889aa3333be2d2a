package com.zalnera.androidphone.ui.detail.dialog;

/**
 * Receives the chosen rate: 0, 1 or 2 for a known button, -1 otherwise.
 */
public interface RateSelectListener {
    /**
     * 回调选择的码率
     * @param rate
     */
    void onRateSelected(int rate);
}

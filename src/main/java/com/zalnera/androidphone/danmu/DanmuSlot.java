/*
 * Timing of the danmu on one screen line, used to decide whether a new entry can follow them.
 */
package com.zalnera.androidphone.danmu;

/**
 * 弹幕行内弹幕之间的关系
 */
class DanmuSlot {
    public long headClearTime;// 弹幕头部进入到行内的时间（毫秒）
    public long tailClearTime; // 弹幕尾部进入到行内的时间（毫秒）
    public long startTime;// 开始时间(毫秒）
    public long endTime; // 结束时间（毫秒）

    /**
     * This is the new entry and slot is the line's occupant. The new entry must start after the
     * occupant's back has entered the screen, and must not reach the left edge before the occupant
     * leaves. An empty line always fits.
     */
    public boolean isCompatibleWith(DanmuSlot slot) {
        return slot == null || (startTime > slot.headClearTime && tailClearTime > slot.endTime);
    }

    public void mergeWith(DanmuSlot slot) {
        if (slot != null) {
            headClearTime = Math.max(headClearTime, slot.headClearTime);
            tailClearTime = Math.max(tailClearTime, slot.tailClearTime);
            startTime = Math.max(startTime, slot.startTime);
            endTime = Math.max(endTime, slot.endTime);
        }
    }
}

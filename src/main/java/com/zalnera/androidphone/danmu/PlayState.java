package com.zalnera.androidphone.danmu;

/**
 * start moves IDLE to PLAYING, PAUSE is reachable only from PLAYING, and stop returns to IDLE.
 */
public enum PlayState {
    IDLE, // 未开始，空闲状态
    PLAYING, // 播放中
    PAUSE // 暂停
}

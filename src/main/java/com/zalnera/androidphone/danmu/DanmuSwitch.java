package com.zalnera.androidphone.danmu;

/**
 * ON and OFF are user choices; DISABLE marks content without danmu support.
 */
public enum DanmuSwitch {
    ON, // 弹幕打开
    OFF,// 弹幕关闭
    DISABLE // 不支持弹幕
}

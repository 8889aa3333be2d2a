package com.zalnera.androidphone.ui.diagnostics;

/**
 * 日志收集任务选择.
 * 
 */
public class CollectOptions {
    /** 取消任务 */
    volatile boolean cancelled = false;
}

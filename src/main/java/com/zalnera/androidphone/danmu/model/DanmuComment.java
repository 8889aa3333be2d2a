/*
 * Holds one comment: its id, text and scaled play position.
 */
package com.zalnera.androidphone.danmu.model;

public class DanmuComment {
    public long id;
    public String content;
    public long playPoint;
}

/*
 * A danmu text with its assigned screen line; -1 means unplaced.
 */
package com.zalnera.androidphone.danmu;

public class DanmuEntry {
    public String text;
    public int line;
}

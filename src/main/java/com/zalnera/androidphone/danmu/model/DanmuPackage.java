/*
 * Holds a parsed comment batch: its name, three time values and its comments.
 */
package com.zalnera.androidphone.danmu.model;

import java.util.List;

public class DanmuPackage {
    public String name;
    public long start;
    public long end;
    public long ts;
    public List<DanmuComment> comments;
}

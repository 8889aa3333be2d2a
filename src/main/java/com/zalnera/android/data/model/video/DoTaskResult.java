/*
 * Holds a task reply's flag and message, both kept as text.
 */
package com.zalnera.android.data.model.video;

public class DoTaskResult {
    public String flag;
    public String message;
}

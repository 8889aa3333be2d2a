/*
 * Holds one segment's index, label and whole-number duration, written only through setters.
 */
package com.zalnera.android.data.model;

public class Segment {

    private int index;
    private String label;
    private int duration;


    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

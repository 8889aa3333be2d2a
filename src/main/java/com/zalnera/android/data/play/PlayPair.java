/*
 * Serializable pair of key and value strings; the shown code only offers getters for them.
 */
package com.zalnera.android.data.play;

import java.io.Serializable;

public class PlayPair implements Serializable {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}

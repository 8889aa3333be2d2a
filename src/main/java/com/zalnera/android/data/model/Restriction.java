/*
 * Serializable restriction record: an integer kind and flag plus a message.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class Restriction implements Serializable {
    public int kind;
    public int flag;
    public String message;
}

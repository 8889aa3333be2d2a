/*
 * Mutable holder for a single name string.
 */
package com.zalnera.androidphone;

public class NameHolder {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Serializable bag of public strings for one extra item: name, value, description, URL, icon and
 * label.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class ExtraInfo implements Serializable {
    public String name;
    public String value;
    public String description;
    public String url;
    public String icon;
    public String label;
}

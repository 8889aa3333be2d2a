/*
 * Public title and subtitle strings that DetailInfo extends.
 */
package com.zalnera.android.data.model.video;

public class BaseInfo {

    public String title;
    public String subtitle;

}

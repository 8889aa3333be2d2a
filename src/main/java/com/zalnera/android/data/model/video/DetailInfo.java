/*
 * Adds a summary and a message to the title and subtitle pair.
 */
package com.zalnera.android.data.model.video;

public class DetailInfo extends BaseInfo {

    public String summary;
    public String message;

}

/*
 * Bundles seven public text fields for a task call; RewardParams adds one more.
 */
package com.zalnera.android.data.model.video;

public class DoTaskParams {
    public String username;
    public String token;
    public String taskName;
    public String index;
    public String from;
    public String version;
    public String format;
}

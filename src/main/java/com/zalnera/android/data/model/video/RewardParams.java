/*
 * DoTaskParams plus one time stamp field, kept as text.
 */
package com.zalnera.android.data.model.video;

public class RewardParams extends DoTaskParams {
    public String timeValueStamp;
}

/*
 * Describes one task with eleven public text fields, among them its pictures, target, action URL,
 * status, time stamp and award.
 */
package com.zalnera.android.data.model.video;

public class TaskItem {
    public String policyName;
    public String policyCode;
    public String policyDescribe;
    public String taskType;
    public String taskPicSmall;
    public String taskPicBig;
    public String taskTarget;
    public String doTaskUrl;
    public String status;
    public String timeStamp;
    public String award;
}

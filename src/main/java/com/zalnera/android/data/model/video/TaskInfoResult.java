/*
 * Holds a message and a task list that starts empty rather than null.
 */
package com.zalnera.android.data.model.video;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoResult {
    public String message;
    public List<TaskItem> tasks = new ArrayList<TaskItem>();
}

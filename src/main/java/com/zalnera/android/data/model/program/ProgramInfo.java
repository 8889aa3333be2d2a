/*
 * AppInfo subclass carrying a program's picture URL, name, date, link, description and category as
 * public fields.
 */
package com.zalnera.android.data.model.program;

import com.zalnera.android.data.user.AppInfo;

public class ProgramInfo extends AppInfo {
    public String picUrl;
    public String name;
    public String date;
    public String url;
    public String desc;
    public String category;

    protected ProgramInfo() {
        super(null);
    }

}

/*
 * Plain data holder for a category: a title, a subtitle, one channel and a list of channels, each
 * set and read through its own accessor. Nothing links the single channel to the list, and the
 * list is stored by reference rather than copied.
 */
package com.zalnera.androidphone;

import java.util.ArrayList;

import com.zalnera.android.data.model.BaseResponse;

public class CategoryInfo {
    private String title;
    private String subtitle;
    private BaseResponse channel;
    private ArrayList<BaseResponse> channels;

    public String getTitle() {
        return this.title;
    }

    public void setChannel(BaseResponse channel) {
        this.channel = channel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChannels(ArrayList<BaseResponse> channels) {
        this.channels = channels;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<BaseResponse> getChannels() {
        return this.channels;
    }

    public BaseResponse getChannel() {
        return this.channel;
    }
}

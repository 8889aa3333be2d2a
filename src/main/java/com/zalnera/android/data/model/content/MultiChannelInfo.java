package com.zalnera.android.data.model.content;

import java.util.List;

/**
 * The pay details of several channels.
 */
public class MultiChannelInfo extends ContentModel {
	private List<ChannelInfo2> chList;

	public void setChList(List<ChannelInfo2> chList) {
		this.chList = chList;
	}
}

/*
 * Serializable episode record ordered by position, so sorting places lower positions first.
 */
package com.zalnera.android.data.model.playlist;

import java.io.Serializable;

/**
 * 单集剧目（精简模型）
 */
public class ProgramEpisode implements Serializable, Comparable<Object> {
	/** 编号 */
	public String id;
	/** 电视台 */
	public String channelId;
	/** 标题 */
	public String title;
	/** 位置 */
	public int position;

	public int comparePosition(ProgramEpisode obj) {
		// Returns the position difference, e.g. 2 against 5 gives -3, placing this episode first.
		return position - obj.position;
	}

	@Override
	public int compareTo(Object arg0) {
		// An argument that is not a ProgramEpisode throws ClassCastException at the cast.
		return comparePosition((ProgramEpisode) arg0);
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("(").append("id: ").append(id).append(", ").append("title: ")
				.append(title).append(", ").append("channelID: ").append(channelId).append(", ")
				.append("position: ").append(position).append(")");
		return sb.toString();
	}
}

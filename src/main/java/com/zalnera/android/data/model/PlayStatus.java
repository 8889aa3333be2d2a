/*
 * Holds a play status flag, message, level, mode and a public code.
 */
package com.zalnera.android.data.model;

public class PlayStatus {
	private String flag;
	private String msg;
	private String level;
	private String playMode;
	public String code;
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getLevel() {
		return level;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getPlayMode() {
		return playMode;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setPlayMode(String playMode) {
		this.playMode = playMode;
	}
	@Override
	public String toString() {
		// Prints flag, msg, level and playMode, as in "flag:1,msg:ok,level:2,playmode:a"; code is
		// left out.
		return "flag:"+flag+",msg:"+msg+",level:"+level+",playmode:"+playMode;
	}
}

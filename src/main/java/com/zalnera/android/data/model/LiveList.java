/*
 * Holds Live programs and, on each getLives call, recomputes every status against the current time
 * and sorts the list in place.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class LiveList implements Serializable {
	public static final String TAG = LiveList.class.getSimpleName();

	private ArrayList<Live> lives = new ArrayList<Live>();

	/**
	 * 遍历lives列表，更新状态
	 */
	private void updateStatus(ArrayList<Live> lives) {
		Date now = new Date();
		for (Live live : lives) {
			Date begin = live.getStartDate();
			Date end = live.getEndDate();
			if (begin == null || end == null) {
				live.setStatus("不确定");
			} else if (begin.compareTo(now) > 0) {
				live.setStatus("预订");
			} else if (end.compareTo(now) < 0) {
				live.setStatus("已结束");
			} else {
				live.setStatus("直播中");
			}
		}
	}

	public ArrayList<Live> getLives() {
		if (lives != null && !lives.isEmpty()) {
			updateStatus(this.lives);
			// Sorts the held list itself, so the returned reference is the same list that addLive
			// appends to.
			Collections.sort(lives);
		}
		return lives;
	}

	public void addLive(Live live) {
		this.lives.add(live);
	}

	public String toString() {
		if (lives != null) {
			String s = "";
			for (Live l : lives) {
				s += l.toString();
			}
			return s;
		}
		return null;
	}
	
}

/*
 * Accumulates program schedules and derives playable views: getPlayablePrograms keeps schedules
 * that have at least one episode, sorted by ProgramSchedule ordering, and getFirstEpisodes maps
 * those to their lowest-position episodes.
 */
package com.zalnera.android.data.model.playlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 播放列表集合
 */
public class PlaylistCollection implements Serializable {

	/** TAG 为节目表类名 */
	private static final String TAG = ProgramSchedule.class.getSimpleName();

	/**
	 * 存放播放列表集合
	 */
	public ArrayList<ProgramSchedule> programs = new ArrayList<ProgramSchedule>();

	/**
	 * 获取可播放查询集合
	 */
	public ArrayList<ProgramSchedule> getPlayablePrograms() {
		ArrayList<ProgramSchedule> list = new ArrayList<ProgramSchedule>();
		for (ProgramSchedule schedule : programs) {
			ArrayList<ProgramEpisode> episodes = schedule.getEpisodes();
			if (episodes != null && !episodes.isEmpty()) {
				list.add(schedule);
			}
		}

		// Sorts a new list, so programs keeps insertion order; kept schedules need a non-null
		// status, as set by updateStatus, because the comparison calls equals on it.
		Collections.sort(list);
		return list;
	}

	/**
	 * 添加播放节目
	 */
	public void addProgram(ProgramSchedule program) {
		programs.add(program);
	}

	/**
	 * 获得首个可播放视频集合
	 */
	public ArrayList<ProgramEpisode> getFirstEpisodes() {
		ArrayList<ProgramSchedule> programs = getPlayablePrograms();
		// Yields null rather than an empty list when no schedule has episodes.
		if (programs == null || programs.isEmpty())
			return null;

		ArrayList<ProgramEpisode> episodes = new ArrayList<ProgramEpisode>();
		for (ProgramSchedule program : programs) {
			// getFirstEpisode sorts each schedule's own episode list in place as a side effect.
			ProgramEpisode episode = program.getFirstEpisode();
			episodes.add(episode);
		}
		return episodes;
	}

	@Override
	public String toString() {
		if (programs == null)
			return "coll.size = 0";
		else
			return "coll.size = " + programs.size();
	}
}

/*
 * Builds the list of live programmes still to show. Programmes from yesterday's schedule that run
 * past midnight are placed ahead of today's full schedule, and entries whose status marks them as
 * ended or uncertain are dropped. loadSchedule chains filterAndSortByDay and removeFinished;
 * removeFinished also accepts ProgramSchedule lists.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.ParadeList;
import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.android.data.model.playlist.ProgramSchedule;
import com.zalnera.android.network.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class LiveScheduleLoader {
	
	/**
	 * Returns null when today's schedule cannot be fetched or when nothing remains after
	 * filtering, even if yesterday had programmes running into today.
	 */
	public static ArrayList<ScheduleItem> loadSchedule(Context context){
		ArrayList<ScheduleItem> result = null;
		String toDay= DateUtils.dateToString(new Date(),"yyyy-MM-dd");
		String yesterDay=DateUtils.stringFrom(-1,"yyyy-MM-dd");//获取昨天直播节目单
		ArrayList<ScheduleItem> yesList=null;
		ParadeList daysSchedule1=DataService.get(context).getMtbuTVList(yesterDay, DataCommon.platform.toString());
		// Yesterday's list is trimmed to programmes that end on a later day, so only those still
		// running into today are kept.
		if(daysSchedule1!=null&&daysSchedule1.getSortedItems()!=null&&!daysSchedule1.getSortedItems().isEmpty()){
			yesList=filterAndSortByDay(daysSchedule1.getSortedItems());
		}
		ParadeList daysSchedule = DataService.get(context).getMtbuTVList(toDay, DataCommon.platform.toString());
		if(daysSchedule!=null){
			if(yesList!=null){
				yesList.addAll(daysSchedule.getSortedItems());
			}else{
				yesList=daysSchedule.getSortedItems();
			}
			// removeFinished edits the list in place and returns the same object, so the cast
			// keeps the concrete list type.
			yesList=(ArrayList<ScheduleItem>) removeFinished(context,yesList);
			if(yesList!=null&&!yesList.isEmpty()){
				result=yesList;
			}
		}
		return result;
	}
	/**
	 * Works in place on the given list. Items of any other type keep an empty status and are never
	 * removed.
	 */
	public static ArrayList<? extends BaseResponse> removeFinished(Context context,ArrayList<? extends BaseResponse> schedule){
        if(schedule!=null&&!schedule.isEmpty()){
            for (int i = 0 ; i < schedule.size(); i ++) {
                BaseResponse item = schedule.get(i);
                String currentLiveStatu = "";
                if (item instanceof ScheduleItem) {
                    currentLiveStatu = ((ScheduleItem)item).getStatus();
                } else if (item instanceof ProgramSchedule) {
                    currentLiveStatu = ((ProgramSchedule)item).getStatus();
                }
                if(currentLiveStatu.equals("已结束")||currentLiveStatu.equals("不确定")){
                    // Stepping the index back after a removal makes the next pass check the
                    // element that slid into slot i; for example, removing index 2 of five moves
                    // the old index 3 there.
                    schedule.remove(i);
                    i--;
                }
            }
        }
        return schedule;
	}
	
	/**
	 * Keeps only items whose start and end fall on different days, then sorts them by
	 * ScheduleItem's natural order. The input list is not changed.
	 */
	public static ArrayList<ScheduleItem> filterAndSortByDay(ArrayList<ScheduleItem> items){
        ArrayList<ScheduleItem> result = new ArrayList<ScheduleItem>();
        for (ScheduleItem item : items) {
            if (!DateUtils.isInSameDay(item.getStartDate(), item.getEndDate())) {
                result.add(item);
            }
        }
        Collections.sort(result);
        return result;
    }
}

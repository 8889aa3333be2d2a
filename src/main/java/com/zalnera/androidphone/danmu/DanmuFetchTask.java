/*
 * Fetches one block of danmu on a pool thread. It calls DanmuApi.fetchDanmu, groups the comments
 * into a TreeMap keyed by play point, and posts a DanmuApplyTask to the view's main-thread
 * handler. It captures the view's requestGeneration when built and checks it before and after the
 * network call, so work started before a clearDanmu ends without touching the view.
 */
package com.zalnera.androidphone.danmu;

import android.os.SystemClock;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.model.DanmuPackage;
import com.zalnera.androidphone.danmu.model.DanmuResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 弹幕请求任务
 */
class DanmuFetchTask implements Runnable {
    final DanmuContentView view;
    private long minTime;// 若为预加载，记录下载到第二个时间区域后直接抛弃结果的时间
    int generation;
    private long position;// 加载弹幕起始位置，秒
    boolean live; // 是点播还是直播
    public DanmuFetchTask(DanmuContentView view, long position,boolean live, long minTime) {
        this.view = view;
        this.minTime = minTime;
        this.position = position;
        this.live = live;
        // The generation is captured when the task is built, on the caller's thread, so any clear
        // that happens later is detectable.
        generation = view.requestGeneration;
    }

    /**
     * 把弹幕数据按时间区分
     */
    private TreeMap<Long, List<DanmuEntry>> groupByTime(DanmuPackage danmuPackage) {
        // Returns null rather than an empty map when nothing is left, which DanmuApplyTask treats
        // as no new data.
        if (danmuPackage == null || danmuPackage.comments == null || danmuPackage.comments.isEmpty()) {
            return null;
        }
        List<com.zalnera.androidphone.danmu.model.DanmuComment> contents = danmuPackage.comments;
        // 对弹幕按时间区分
        TreeMap<Long, List<DanmuEntry>> timeline = new TreeMap<Long, List<DanmuEntry>>();

        for (com.zalnera.androidphone.danmu.model.DanmuComment content : contents) {
            if (content == null) {
                continue;
            }
            // On-demand entries before minTime are dropped, while live keeps all entries. E.g.
            // minTime 234 keeps a comment at 240 and drops one at 210.
            if (content.playPoint>=minTime || live) {
                // Comments that share a play point go into one list in arrival order, so they are
                // shown together.
                if (timeline.containsKey(content.playPoint)) {
                    List<DanmuEntry> items = timeline.get(content.playPoint);
                    DanmuEntry item = new DanmuEntry();
                    item.text = content.content;
                    items.add(item);
                    continue;
                }
                List<DanmuEntry> items = new ArrayList<DanmuEntry>();
                DanmuEntry item = new DanmuEntry();
                item.text = content.content;
                items.add(item);
                timeline.put(content.playPoint, items);
            }
        }
        return timeline.isEmpty() ? null : timeline;
    }

    @Override
    public void run() {
        long time = SystemClock.elapsedRealtime();
        if (generation != view.requestGeneration) {
            LogUtils.info("~~~danmu req break~~");
            return;
        }
        // The live flag is also passed as throttleError, so live requests carry f=1.
        DanmuResult result = DanmuApi.fetchDanmu(view.getContext(), live, position, view.videoId, live, false);

        DanmuPackage dmPackage = result.data;
        // fetchDanmu sets success on empty or failed responses, so it is read here as an error
        // flag.
        boolean hasError = result.success;
        LogUtils.info("~~~get danmu point-->" + (SystemClock.elapsedRealtime() - time));
        time = SystemClock.elapsedRealtime();

        if (generation != view.requestGeneration) {

            LogUtils.info("~~~danmu  req break~~~");
            return;
        }

        TreeMap<Long, List<DanmuEntry>> danmus = groupByTime(dmPackage);
        view.mainHandler.post(new DanmuApplyTask(this, hasError, dmPackage, danmus));
    }
}

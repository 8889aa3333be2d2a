/*
 * Applies a finished fetch on the main thread. DanmuFetchTask posts it through the view's handler,
 * and it writes the grouped timeline and the live window into DanmuContentView's fields. It then
 * clears the loading flag so the next request can start.
 */
package com.zalnera.androidphone.danmu;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.model.DanmuPackage;

import java.util.TreeMap;

/**
 * 将异步请求到的数据融合到数据列表
 */
class DanmuApplyTask implements Runnable {
    final DanmuFetchTask task;
    private final boolean hasError;
    private final DanmuPackage response;
    private final TreeMap timeline;

    DanmuApplyTask(DanmuFetchTask task, boolean hasError, DanmuPackage response, TreeMap timeline) {
        this.task = task;
        this.hasError = hasError;
        this.response = response;
        this.timeline = timeline;
    }

    @Override
    public void run() {
        // A clearDanmu after the fetch started bumps requestGeneration, so stale results are
        // discarded here. loading is left untouched because clearDanmu already reset it.
        if (task.generation != task.view.requestGeneration) {
            LogUtils.info("~~~danmu请求失效，数据丢弃~~~");
            return;
        }
        // Resetting pendingRequestTime to -1 on error lets isThrottled apply, so the retry waits
        // until 10 s after the failed request.
        if (hasError) {
            // 如果请求发生异常，尝试重新请求数据
            task.view.pendingRequestTime = -1;
        } else {
            if (response != null && task.live) {
                task.view.fetchedDuration = response.ts;// 最近一次加载的时长
                task.view.fetchedStart = response.end; // 实际加载起时间
            }
            if (timeline != null) {
                if (task.view.danmuTimeline == null || task.live) {
                    task.view.danmuTimeline = timeline;
                } else {
                    try {
                        // On-demand data is merged by key unless more than 300 keys are still
                        // pending; in that case the new block replaces the old one, and any
                        // exception from the merge is ignored.
                        if (task.view.danmuTimeline.size() > 300) {
                            task.view.danmuTimeline = timeline;

                        } else {
                            task.view.danmuTimeline.putAll(timeline);
                        }
                    } catch (Exception ignored) {

                    }

                }
            }
        }
        task.view.loading = false;
    }
}

/*
 * Shows scrolling danmu over a player and drives their loading. The player calls start, pause,
 * resume and stop plus the progress callbacks. Each progress tick first shows the entries keyed at
 * the current time, then may start a DanmuFetchTask on the thread pool; the DanmuApplyTask it
 * posts later merges the data into danmuTimeline on the main thread. slots holds one DanmuSlot per
 * screen line, so a new entry goes to a line where it will not catch up with the one already
 * scrolling there. requestGeneration, loading and pendingRequestTime are shared with those tasks
 * to drop stale results and avoid duplicate requests.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.danmu.model.Cancellable;

import java.util.List;
import java.util.TreeMap;

public class DanmuContentView extends RelativeLayout implements DanmuController {
    TreeMap<Long, List<DanmuEntry>> danmuTimeline; // 存放弹幕内容，key为时间点
    private int totalLines; // 全屏幕弹幕行数
    private int activeLines; // 当前开启的弹幕行数

    private int lineHeight;
    /**
     * slots[i] holds the merged timing of everything placed on line i; a null entry means the line
     * is free.
     */
    private DanmuSlot[] slots;

    /**
     * Loaded from PlayerPreferences.isDanmuSingle. When true, an entry with no free line is put on
     * a random line instead of being skipped.
     */
    private boolean allowOverlap;
    boolean loading;
    private boolean paused;

    private TextPaint textPaint;
    private PlayState state = PlayState.IDLE;

    long videoId;
    /**
     * Incremented by every clearDanmu. The fetch and apply tasks compare it with the value they
     * captured and drop their work when it has changed.
     */
    int requestGeneration;

    private long lastRequestTime;
    long fetchedDuration; // 当前加载内容的时长
    long fetchedStart; // 实际加载内容的起始位置
    private long pauseStartTime; // 暂停开始时间，单位：毫秒
    Handler mainHandler = new Handler();
    /**
     * -1 means no request is outstanding or the last one failed. Otherwise it is the time block
     * last requested, so the same block is not asked for twice.
     */
    long pendingRequestTime = -1; // 记录发出的异步请求

    public DanmuContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowOverlap = true;
        lineHeight = (int) (30 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(getContext());
        textView.setTextSize(16);
        textPaint = textView.getPaint();
        setDrawingCacheEnabled(false);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Lines are counted from the shorter screen side, so the count does not change with
        // orientation; e.g. density 2 gives 60 px lines, and a 1080 px side gives 18 lines.
        int height = Math.min(dm.widthPixels, dm.heightPixels) - getPaddingTop() - getPaddingBottom();
        totalLines = height / lineHeight;
        // Catches heights below one line, which would otherwise leave no slots to allocate.
        if (totalLines <= 0) {
            LogUtils.error("---fang zhi chu cuo---");
            totalLines = 10;
        }
        slots = new DanmuSlot[totalLines];
        activeLines = totalLines;
    }

    /**
     * 查找合适的弹幕行
     *
     * @param slot 弹幕行对象
     * @return 分配到的行，-1 表示未分配
     */
    private int allocateLine(DanmuSlot slot) {
        int targetLine = -1;
        if (slot == null) {
            return targetLine;
        }
        boolean found = false;
        // Takes the first active line whose slot is compatible, scanning from the top. Lines at or
        // beyond activeLines are never picked, so a reduced line count keeps entries in the top
        // rows.
        for (int i = 0, len = Math.min(slots.length, activeLines); i < len; i++) {
            if (slot.isCompatibleWith(slots[i])) {
                found = true;
                targetLine = i;
                break;
            }
        }
        // If no line is compatible, overlap mode picks a random active line. Otherwise -1 is
        // returned and the entry is not shown.
        if (!found && allowOverlap) {
            targetLine = (int) (Math.random() * activeLines);
        }
        if (targetLine >= 0) {
            // Merging keeps the later times of both occupants, so the next check compares against
            // whichever one finishes last.
            if (slots[targetLine] != null) {
                slots[targetLine].mergeWith(slot);
            } else {
                slots[targetLine] = slot;
            }
        }
        return targetLine;
    }

    private void showDanmuAt(long damuTime, boolean init) {

        // Finished item views report isCancelled. Stepping i back after a removal revisits the
        // child that shifted into this index.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof Cancellable && ((Cancellable) view).isCancelled()) {
                removeView(view);
                i = i - 1;
            }
        }
        if (danmuTimeline == null || danmuTimeline.isEmpty()) {
            return;
        }
        // Live mode ignores the passed time and plays the earliest pending group, so exactly one
        // group is shown per progress tick.
        if (init) {
            damuTime = danmuTimeline.firstKey();
        }
        // 取出要显示的内容
        List<DanmuEntry> contents = danmuTimeline.get(damuTime);
        assignLines(contents);
        if (contents != null && !contents.isEmpty()) {
            for (int i = 0, len = contents.size(); i < len; i++) {
                if (contents.get(i).line >= 0) {
                    DanmuItemView childView = new DanmuItemView(getContext());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, lineHeight);
                    lp.topMargin = (contents.get(i).line % totalLines) * lineHeight;
                    addView(childView, lp);
                    childView.setDanmuText(contents.get(i).text);
                    childView.start();
                    // setPaused makes new views start frozen. pause() only freezes the views that
                    // exist at the time it is called.
                    if (paused) {
                        childView.pause();
                    }
                }
            }
        }
        // 移除已经显示过的
        Long first;
        // Drops every key at or before the shown time. The timeline is non-empty on the first pass
        // because of the check above, so firstKey does not throw there.
        do {
            first = danmuTimeline.firstKey();
            if (damuTime >= first) {
                danmuTimeline.remove(first);
            } else {
                break;
            }
        } while (!danmuTimeline.isEmpty());
    }

    private void requestDanmu(long time, boolean live, long playPoint) {
        // Only one fetch runs at a time; DanmuApplyTask clears loading when the fetch is applied.
        if (loading) {
            return;
        }

        if (videoId == 0) {
            return;
        }
        if (pendingRequestTime == time) {
            return;
        }
        if (totalLines == 0) {
            return;
        }
        // For live, data already covers up to fetchedStart + fetchedDuration; e.g. a start of 100
        // and a duration of 30 skip requests until time 130.
        if (live && fetchedStart + fetchedDuration > time) {
            // 直播的时候，时间没有超过当前已加载的时长，暂时不请求
            return;
        }
        loading = true;
        lastRequestTime = SystemClock.elapsedRealtime();
        LogUtils.info("~~~danmu~~~ get-->" + time);
        // Recording the block before the task runs lets onProgress skip re-requesting it while it
        // loads.
        pendingRequestTime = time;
        ThreadPool.add(new DanmuFetchTask(this, time, live, playPoint));
    }

    /**
     * 给弹幕分配行
     */
    private void assignLines(List<DanmuEntry> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Before the first layout the width is 0, so the screen width is used instead, giving the
        // formulas below a real scroll distance.
        int width = getWidth();
        if (width == 0) {
            width = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        long now = SystemClock.elapsedRealtime();

        for (int i = 0, size = list.size(); i < size; i++) {
            int textW = (int) textPaint.measureText(list.get(i).text);
            DanmuSlot token = new DanmuSlot();
            token.startTime = now;
            token.endTime = now + 8000;
            // Each item crosses width + text width in 8000 ms. For width 1000 and text 250 px, its
            // front reaches the left edge after 6400 ms (tailClearTime) and its back clears the
            // right edge after 1600 ms (headClearTime).
            token.tailClearTime = token.startTime + 8000 * width / (textW + width);
            token.headClearTime = token.startTime + 8000 * textW / (textW + width);
            list.get(i).line = allocateLine(token);
        }
    }

    /**
     * 刷新弹幕位置、行数
     */
    private void refreshSettings() {
        int type = PlayerPreferences.getDanmuPos(getContext());
        allowOverlap = PlayerPreferences.isDanmuSingle(getContext());

        // Position type 1 limits danmu to roughly the top third, rounding up: 18 lines give 6 and
        // 19 give 7.
        if (type == 1 && totalLines > 0) {

            activeLines = totalLines / 3 + (totalLines % 3 == 0 ? 0 : 1);
        } else {
            activeLines = totalLines;
        }
        LogUtils.info("~~~ danmu  lines:" + activeLines + ", total:" + totalLines);
    }

    /**
     * 是否达到频率限制
     */
    private boolean isThrottled() {
        // Throttling applies only when no request is outstanding, which is the state after a
        // failed fetch; another request then waits until 10 s after the last one. clearDanmu sets
        // lastRequestTime to 0, so a fresh start is normally not throttled.
        return pendingRequestTime == -1 && SystemClock.elapsedRealtime() - lastRequestTime < 10000;
    }

    private void clearDanmu() {
        // 移除所有弹幕
        removeAllViews();
        // 刷新设置
        refreshSettings();
        // 数据清空
        danmuTimeline = null;
        pendingRequestTime = -1;
        // Bumping the generation makes any fetch or apply task that is already queued discard its
        // result.
        requestGeneration++;
        loading = false;
        lastRequestTime = 0;
        fetchedDuration = 0;
        fetchedStart = 0;
        pauseStartTime = 0;
        if (totalLines > 0) {
            slots = new DanmuSlot[totalLines];
        }
        LogUtils.info("~~~danmu clear~~~");
    }

    @Override
    public void resume() {
        if (state != PlayState.PAUSE) {
            return;
        }
        // Shifting every occupied slot by the pause length keeps line allocation in step with the
        // item views, which shift their own start times the same way on resume.
        if (pauseStartTime != 0) {
            long duration = SystemClock.elapsedRealtime() - pauseStartTime;
            pauseStartTime = 0;
            for (DanmuSlot slot : slots) {
                if (slot == null || slot.startTime == 0) {
                    continue;
                }
                slot.startTime += duration;
                slot.endTime += duration;
                slot.tailClearTime += duration;
                slot.headClearTime += duration;
            }
        }
        state = PlayState.PLAYING;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof DanmuItemView) {
                ((DanmuItemView) view).resume();
            }
        }
        LogUtils.info("~~~danmu status->" + state);

    }

    @Override
    public void setDanmuPosition(int position) {
        PlayerPreferences.setDanmuPos(getContext(), position);
        refreshSettings();
    }

    @Override
    public void setSingle(boolean single) {
        PlayerPreferences.setDanmuSingle(getContext(), single);
        refreshSettings();
    }

    @Override
    public void pause() {
        if (state != PlayState.PLAYING) {
            return;
        }
        pauseStartTime = SystemClock.elapsedRealtime();
        state = PlayState.PAUSE;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof DanmuItemView) {
                ((DanmuItemView) view).pause();
            }
        }
        LogUtils.info("~~~danmu status->" + state);
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void stop() {
        if (state == PlayState.IDLE) {
            return;
        }
        clearDanmu();
        state = PlayState.IDLE;
        LogUtils.info("~~~danmu status->" + state);
    }

    @Override
    public void start(long duration) {
        // From IDLE it starts afresh; after a pause it resumes. A repeated start does not wipe
        // danmu that are already on screen.
        if (state == PlayState.IDLE) {
            clearDanmu();
            state = PlayState.PLAYING;
            LogUtils.info("~~~danmu status->" + state);
        } else {
            resume();
        }
    }

    @Override
    public void load(long videoId) {
        // stop clears state only when not IDLE; the new id takes effect from the next start.
        stop();
        setVideoId(videoId);
    }

    @Override
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    @Override
    public void seekTo(long position) {
        // Seeking drops everything, including on-screen views and loaded data. The state stays
        // PLAYING, so the next progress tick requests the block for the new position.
        clearDanmu();
    }

    @Override
    public void onProgress(long position) {
        if (state != PlayState.PLAYING) {
            return;
        }
        // Positions arrive in ms, and the timeline is looked up by position / 1000.
        showDanmuAt(position / 1000, false);
        if (isThrottled()) {
            return;
        }
        // On-demand data is fetched in 100 s blocks. At 234 s with nothing pending, block 200 is
        // requested and only entries from 234 on are kept. While 200 is pending, reaching 290 s
        // requests block 300 ahead of time.
        long time = position / 1000;
        if (pendingRequestTime == -1) {
            requestDanmu((time / 100) * 100, false, time);
        } else {
            // 预加载下一段弹幕
            requestDanmu(((time + 10) / 100) * 100, false, time);
        }
    }

    @Override
    public void onLiveProgress(long duration, long position) {
        if (state != PlayState.PLAYING) {
            return;
        }
        showDanmuAt(position / 1000, true);
        if (isThrottled()) {
            return;
        }
        long time = position / 1000;
        // Live requests use the exact second and no minimum time; requestDanmu skips them while
        // the loaded window still covers that second.
        requestDanmu(time, true, 0);

    }

    @Override
    public void send(String text, long position, boolean live) {
        if (state != PlayState.IDLE) {
            // The text is sent with position / 100 as the play point and is shown at once as a
            // MyDanmuView on the top line. The view is added whether or not sendDanmu accepts the
            // text.
            DanmuApi.sendDanmu(getContext(), text, videoId + "", live, position / 100);

            MyDanmuView childView = new MyDanmuView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, lineHeight);
            addView(childView, lp);
            childView.setDanmuText(text);
            childView.start();
            if (paused) {
                childView.pause();
            }
        }

        LogUtils.info("~~~danmu send~~~");
        return;
    }


}

/*
 * Abstract ad view that plays a VAST playlist on top of BaseAdView's status machine. initAd builds
 * an AdLoader that reports back through messageHandler, and loadAd asks that loader for ads.
 * prepareAd routes each ad by material type, either to a prepare-done message or, for expandable
 * ads, to the player callback's onExpand. A Timer running PlayProgressTask drives the progress
 * messages, and lock2 guards the task's state. handleAdResult moves on to the next or backup ad,
 * reloads while remainingCount allows, and otherwise stops. stopAd and resetAd tear down the
 * timer, loader and playlist references. Subclasses supply the rendering, removal and countdown
 * hooks.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.a.AdInfo;
import com.zalnera.android.ad.callback.AdListener;
import com.zalnera.android.ad.handler.AdHandler;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.ad.vast.AdPlaylist;
import com.zalnera.android.ad.vast.MonitorThread;
import com.zalnera.android.ad.vast.log.ErrorLogBuilder;
import com.zalnera.android.ad.vast.log.ErrorLogUtil;
import com.zalnera.android.ad.vast.model.AdMaterialType;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastError;
import com.zalnera.android.network.CookieUtils;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ad.loader.AdLoader;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class VastAdView extends BaseAdView {

    /**
     * Tick period of the progress timer, in milliseconds; PlayProgressTask adds it to elapsedMs on
     * each tick for non-expandable ads.
     */
    static int progressIntervalMs = 100;

    private Timer timer;

    private PlayProgressTask progressTask;

    protected AdPlaylist vastAdData;

    private AdLoader adTracker;

    /**
     * Shared with PlayProgressTask. It is held for each tick and while startProgress resets the
     * task, so a reset never interleaves with a tick.
     */
    volatile Lock lock2 = new ReentrantLock();

    /**
     * Load attempts left. It is set from getAdCount in initAd and decremented in handleAdResult
     * each time the playlist has no ad to play.
     */
    private int remainingCount = 0;

    boolean isLoading = false;

    /**
     * Elapsed milliseconds saved from the progress task when a paused expandable ad is expanded
     * again on resume. prepareAd sets it to zero for a fresh expand.
     */
    int savedProgress = 0;

    private AdWebView webView;

    public VastAdView(Context context) {
        super(context);
    }

    protected AdInfo adListener2 = new VastAdPlayerListener(this);

    protected abstract void startAdPlayback();

    protected abstract void removeAdView();

    protected abstract void onAdFinished();

    protected abstract void onAdClicked();

    protected abstract int getAdCount();

    protected abstract void onRemainingTimeChanged(int seconds);

    /**
     * Receives loader and progress messages and dispatches them to VastAdMessageHandler.
     */
    protected AdHandler messageHandler = new AdHandler(new VastAdMessageHandler(this));

    private void reportPlayError(VastError error) {
        LogUtils.error("adlog: send play error biplog");
        ErrorLogBuilder builder = createReportBuilder();

        // Error code 1 maps to event type 31 and code 2 to 32. Any other code leaves the event
        // type unset here.
        if (error.getCode() == 1) {
            builder.setEventType(31);
        } else if (error.getCode() == 2) {
            builder.setEventType(32);
        }

        builder.setReason(error.getReason());

        ErrorLogUtil.sendErrorLog(builder.getInfo());
    }

    // static entry points for the callback classes of this package
    static void callReportPlayError(VastAdView view, VastError error) {
        view.reportPlayError(error);
    }

    static void callHandleAdResult(VastAdView view, boolean success) {
        view.handleAdResult(success);
    }

    static void callTrackCurrentEvents(VastAdView view) {
        view.trackCurrentEvents();
    }

    /**
     * Does nothing before a task exists. Both remainingSeconds and totalSeconds start at the
     * playlist's remaining duration, while durationSeconds is this ad's length, so the countdown
     * shown falls from total to total minus duration over this ad.
     */
    private void updateProgressTask(VastAd vastAd) {
        if (progressTask == null) {
            return;
        }
        progressTask.remainingSeconds = vastAdData.getRemainingDuration();
        progressTask.totalSeconds = vastAdData.getRemainingDuration();
        progressTask.durationSeconds = vastAd.duration;
        progressTask.useFixedTiming = vastAd.ignoreDuration;
        progressTask.adType = vastAd.materialType;
    }

    protected void startProgress(VastAd vastAd) {

        // The first call creates the timer and task and schedules the task every
        // progressIntervalMs starting now. Later calls reuse the running task and reset it under
        // lock2, so no tick sees half-updated fields.
        if (timer == null || progressTask == null) {
            timer = new Timer();
            progressTask = new PlayProgressTask(this);
            updateProgressTask(vastAd);

            timer.schedule(progressTask, 0L, progressIntervalMs);

        } else {
            lock2.lock();
            try {
                progressTask.reset();
                updateProgressTask(vastAd);
            } finally {
                lock2.unlock();
            }
        }

    }

    private void stopProgressTask() {
        if (progressTask != null) {
            // The task is paused before the timer is cancelled, so a run that has not yet passed
            // its pause checks returns early. Both references are cleared, so the next
            // startProgress builds new ones.
            progressTask.pause();
            progressTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void pauseProgressTask() {
        if (progressTask != null) {
            progressTask.pause();
        }
    }

    private void resumeProgressTask() {
        if (progressTask != null) {
            progressTask.resume();
        }
    }

    private void handleAdResult(boolean success) {

        // The playlist picks the next ad, or a backup depending on success. With none left,
        // remainingCount is decremented. At zero the view stops, removes itself, records the watch
        // time and posts 6. Otherwise it resets and reloads from INITED. For example, with
        // getAdCount of 2 the first empty result reloads and the second stops.
        VastAd vastAd = vastAdData.nextAdOrBackup(success);
        if (vastAd == null) {
            remainingCount--;
            if (remainingCount == 0) {
                setStatus(AdStatus.STOP);

                removeAdView();
                AdUtils.setLastAdWatchTime(adData, context);
                adListener.sendEmptyMessage(6);
                stopProgressTask();

            } else {
                resetForNextAd();
                setStatus(AdStatus.INITED);
                // reload ad
                loadAd();
            }
        } else {
            // need to continue ad play process
            prepareAd();
        }
    }

    protected abstract void resetForNextAd();

    private void trackCurrentEvents() {
        VastAd vastAd = vastAdData.nextAd();
        // preload the upcoming ad and its video backup
        if (vastAd != null) {
            // A valid next ad is prepared, together with its follow-on if that is a valid video.
            // An invalid next ad is passed over for its follow-on when that one is valid. Nothing
            // happens when there is no next ad.
            if (vastAdData.isValidAd(vastAd)) {

                adTracker.prepareVastAd(loadCount, vastAd, false);

                if (vastAdData.isValidAd(vastAd.getNextAd())
                        && vastAd.getNextAd().materialType == AdMaterialType.VIDEO) {
                    adTracker.prepareVastAd(loadCount, vastAd.getNextAd(), false);
                }
            } else if (vastAdData.isValidAd(vastAd.getNextAd())) {
                adTracker.prepareVastAd(loadCount, vastAd.getNextAd(), false);
            }
        }

    }

    final void scheduleNextCheck() {
        VastAd vastAd = vastAdData.getFirstAd();
        // preload the first ad; without a usable ad the tracker callback is posted directly
        if (vastAdData.isValidAd(vastAd)) {
            // Unlike trackCurrentEvents, this passes true when preparing the first ad.
            adTracker.prepareVastAd(loadCount, vastAd, true);

            if (vastAdData.isValidAd(vastAd.getNextAd())
                    && vastAd.getNextAd().materialType == AdMaterialType.VIDEO) {
                adTracker.prepareVastAd(loadCount, vastAd.getNextAd(), false);
            }

        } else if (vastAdData.isValidAd(vastAd.getNextAd())) {
            adTracker.prepareVastAd(loadCount, vastAd.getNextAd(), false);

            // Message 3 carrying the invalid first ad is delayed 5000 ms when a valid follow-on is
            // being prepared; with no valid follow-on it is sent at once.
            Message msg = messageHandler.obtainMessage(
                    3, loadCount, 0, vastAd);

            messageHandler.sendMessageDelayed(msg, 5000L);
        } else {

            Message msg = messageHandler.obtainMessage(
                    3, loadCount, 0, vastAd);
            messageHandler.sendMessage(msg);
        }
    }

    protected void reportTrackingEvent(String event) {
        // The tracking urls are fetched before the null check on the current ad. Each url is sent
        // with the ad's monitorUrls, and the click flag is set only for the event named click.
        List<String> urls = vastAdData.getTrackingUrls(event);

        VastAd vastAd = vastAdData.getCurrentAd();
        if (vastAd == null) {
            return;
        }

        boolean forClickEvent = event.equals("click");

        for (String url : urls) {

            MonitorThread.sendMonitors(context, url, vastAd.monitorUrls,
                    forClickEvent);
        }
    }

    /**
     * 报告BIP，广告加载不出来的原因
     */
    final void reportEmptyBipError() {
        // Event 35 is sent only for the CODE_INIT slot, and only when the playlist counts at least
        // one invalid ad; the report carries that count.
        if (adData.getSlotId().equals(AdCodes.CODE_INIT)) {
            int count = vastAdData.countInvalidAds();

            if (count > 0) {
                LogUtils.error("adlog: send empty bip error log");
                ErrorLogBuilder builder = createReportBuilder();
                builder.setEventType(35);
                builder.setErrorCount(count);

                ErrorLogUtil.sendErrorLog(builder.getInfo());
            }
        }
    }

    private ErrorLogBuilder createReportBuilder() {
        ErrorLogBuilder builder = new ErrorLogBuilder();
        // This sets the common fields: the aduid cookie, creative id, platform tag, app version
        // and OS release.
        builder.setAci(CookieUtils.getCookieByKey(activity, "http://ad.example/delivery/vast/3.0draft/", "aduid"))
                .setVideoId(adData.getCreativeId()).setPlatform("aph")
                .setVersion(DeviceInfo.getAppVersionName(activity))
                .setOsVersion(Build.VERSION.RELEASE);

        VastAd vastad = vastAdData.getCurrentAd();

        // Media details are added only when a current ad with a media file exists. Load time is 1
        // when the ad has a local filePath and 2 otherwise.
        if (vastad != null && vastad.mediaFile != null) {
            builder.setMediaType(AdUtils.getMaterialFileExt(vastad.mediaFile.getUrl()))
                    .setMediaUrl(vastad.mediaFile.getUrl()).setAdId(vastad.getAdId());
            if (vastad.filePath != null) {
                builder.setLoadTime(1);
            } else {
                builder.setLoadTime(2);
            }
        }
        return builder;
    }

    private void reportPlayingCount() {
        LogUtils.error("adlog: send play error biplog");
        ErrorLogBuilder builder = createReportBuilder();
        builder.setEventType(34);

        // Event 34 carries the remaining ad count, plus one when the ad is playing or paused but
        // its start message has not been sent. For example, 2 remaining and paused before the
        // first second gives 3.
        int count = vastAdData.countRemainingAds();

        if ((status == AdStatus.PAUSE || status == AdStatus.PLAYING)
                && progressTask != null && !progressTask.startSent) {
            count++;
        }

        builder.setLoadCount(count);

        ErrorLogUtil.sendErrorLog(builder.getInfo());
    }

    @Override
    public boolean initAd(AdRecord adRecord, AdListener listener, PlayerCallback callback) {
        if (super.initAd(adRecord, listener, callback)) {
            adRecord.setLoadedAt(AdUtils.getDurationSinceLastAd(adRecord, context));

            adTracker = new AdLoader(context, adRecord, messageHandler);
            // The count is read from the subclass once, at init, and handleAdResult counts it
            // down.
            remainingCount = getAdCount();
            return true;
        }
        return false;
    }

    @Override
    protected boolean startAd(boolean isResume) {
        LogUtils.info("adlog: resume ad~");

        // The status is captured before super.startAd changes it, because the branches below
        // depend on the previous status.
        AdStatus old = status;
        if (!super.startAd(isResume)) {
            return false;
        }
        VastAd vastAd = vastAdData.getCurrentAd();
        if (old == AdStatus.PAUSE) {
            // Resuming a paused expandable ad re-expands it after copying the elapsed milliseconds
            // into savedProgress. A start that is not a resume dismisses it instead. In both cases
            // the progress task resumes.
            if (adCallback != null && vastAd.materialType == AdMaterialType.EXPANDABLE) {
                if (isResume) {
                    setStatus(AdStatus.PREPAREING);
                    if (progressTask != null)
                        savedProgress = progressTask.elapsedMs;

                    final String url = vastAdData.getCurrentUrl();
                    adCallback.onExpand(url, adListener2);
                } else {
                    adCallback.onDismiss();
                }
            }
            resumeProgressTask();
        } else if (old == AdStatus.PREPARED || old == AdStatus.PREPAREING) {
            // From PREPARED or PREPAREING, an expandable ad with a callback is expanded. Any other
            // ad is shown only if it was already PREPARED.
            if (adCallback != null && vastAd.materialType == AdMaterialType.EXPANDABLE) {
                setStatus(AdStatus.PREPAREING);
                final String url = vastAdData.getCurrentUrl();
                adCallback.onExpand(url, adListener2);
            } else if (old == AdStatus.PREPARED) {
                showAd();
            }
        }

        return true;
    }

    @Override
    public boolean loadAd() {
        if (super.loadAd()) {
            isLoading = false;
            adTracker.loadVastAds(loadCount);
            return true;
        } else {
            LogUtils.error("adlog:can load vast ad for wrong ad status - " + status.name());
            return false;
        }
    }

    @Override
    protected boolean prepareAd() {
        if (!super.prepareAd()) {
            return false;
        }

        VastAd vastAd = vastAdData.getCurrentAd();
        if (vastAd == null) {
            LogUtils.error("adlog: never happen, prepare ad can not to be null");
            return false;
        }

        // Video, image and every other type post message 4 at once. Expandable ads expand through
        // the callback with savedProgress set to zero and post nothing; without a callback they do
        // nothing here.
        if (vastAd.materialType == AdMaterialType.VIDEO) {
            Message msg = messageHandler.obtainMessage(
                    4, loadCount, 0, null);

            messageHandler.sendMessage(msg);
        } else if (vastAd.materialType == AdMaterialType.EXPANDABLE) {
            if (adCallback != null) {
                String url = vastAdData.getCurrentUrl();
                savedProgress = 0;
                adCallback.onExpand(url, adListener2);
            }
        } else if (vastAd.materialType == AdMaterialType.IMAGE) {
            Message msg = messageHandler.obtainMessage(4,
                    loadCount, 0, null);

            messageHandler.sendMessage(msg);
        } else {
            Message msg = messageHandler.obtainMessage(4,
                    loadCount, 0, null);
            messageHandler.sendMessage(msg);
        }

        return true;
    }

    @Override
    protected boolean pauseAd() {
        LogUtils.info("adlog: pause ad~");
        if (!super.pauseAd()) {
            return false;
        }

        // Acts only if super.pauseAd actually left the status at PAUSE.
        if (status == AdStatus.PAUSE) {
            VastAd vastAd = vastAdData.getCurrentAd();

            pauseProgressTask();

            if (adCallback != null && vastAd.materialType == AdMaterialType.EXPANDABLE) {
                adCallback.onPause();
            }
        }

        return true;
    }

    @Override
    protected boolean stopAd() {

        AdStatus old = status;

        if (!super.stopAd()) {
            return false;
        }

        // if still requesting, cancel the request
        if (old == AdStatus.REQUESTING && adTracker != null) {
            adTracker.cancel();
        }
        if (old == AdStatus.PLAYING || old == AdStatus.PAUSE) {
            VastAd vastAd = vastAdData.getCurrentAd();

            if (adCallback != null && vastAd.materialType == AdMaterialType.EXPANDABLE) {
                adCallback.onPause();
            }
        }

        stopProgressTask();

        // The playing-count report is sent only for the CODE_INIT slot, and only when the stop
        // came after the request phase.
        if (adData.getSlotId().equals(AdCodes.CODE_INIT) && old != AdStatus.REQUESTING) {
            reportPlayingCount();
        }

        removeAdView();

        return true;
    }

    @Override
    protected boolean resetAd() {
        if (!super.resetAd()) {
            return false;
        }
        // Clears the loader, playlist, timer and task references and the counters so the next
        // initAd starts fresh. Cancelling the timer is done in stopProgressTask.
        adTracker = null;
        vastAdData = null;
        timer = null;
        progressTask = null;
        remainingCount = 0;
        isLoading = false;
        savedProgress = 0;
        return true;
    }

    protected void showWebView(String url) {
        // A full-size AdWebView is added to the first child of the activity's content view. If
        // that child is missing, the web view is created but never added or loaded.
        webView = new AdWebView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);

        ViewGroup mainView = (ViewGroup) rootView.getChildAt(0);
        if (mainView != null) {
            mainView.addView(webView, params);

            // Y moves from 1.0 to 0.0 of the parent's height, so the view slides up from below
            // over 600 ms.
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f
            );
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(600L);
            webView.startAnimation(anim);

            // The url is loaded only after the view is attached and its animation has started.
            webView.handleAdUrl(url, new VastAdWebViewListener(this, mainView));
        }
    }
}

/*
 * A RelativeLayout that shows one cached ad, image or video, for a position id read from XML
 * attributes, and reports start and end monitor URLs. A background caller runs waitForAd, which
 * polls storage for up to about four seconds, hands showAd to the UI thread once adReady is set
 * and then parks on condition until signalled. showAd picks the image or video path by state; most
 * image ads start AdView$AdCountDownThread, which ticks remainingSeconds down from
 * countDownSeconds and triggers sendClickMonitor and sendPlayMonitor. Stored ad data is shared
 * through the adFileName key, and outcomes leave as message codes to handler and the optional
 * outHandler.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.ad.AdData;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.AdStorage;
import com.zalnera.android.data.model.Stopwatch;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ad.AdController;
import com.zalnera.androidphone.ad.model.AdInfo;
import com.zalnera.androidphone.ad.model.AdMaterial;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Child views are bound in initViews, so fields such as countText and skipView stay null until the
 * one-argument constructor or onFinishInflate has run.
 */
public class AdView extends RelativeLayout {

    /**
     * Target of the countdown thread's per-tick AdCountDownRunnable posts, so it must be bound
     * before startCountDown runs.
     */
    TextView countText;

    View circleCountdownWrapper;

    TextView skipText;

    CircleCountDownView circleCountDown;

    public VideoView videoView;

    public ImageView adImageView;

    public ImageView skipView;

    public ImageView voiceView;

    public ImageView backView;

    private AdController adLoader;

    public volatile boolean playing = false;

    // 1: image ad, 2: video ad, 3: SDK ad
    volatile int state = 0;

    /**
     * Empty unless set from XML attribute 1; initViews and the show methods compare it against
     * AdCodes constants, and it also suffixes adFileName.
     */
    String positionId = "";

    private String title = "";

    public String adPlayId;
    public String adSource;

    Stopwatch adModel;
    Stopwatch detailModel;

    AdInfo adInfo;
    AdMaterial adMaterial;

    /**
     * XML attribute 2, default true; gates both monitor sends inside the countdown thread, but not
     * the direct sendClickMonitor calls from showAd and startCountDown.
     */
    boolean enableCallbacks = true;
    /**
     * Passed unchanged to AdController.loadAdAsync by startAdLoad; -1 remains when the caller sets
     * nothing.
     */
    public long startPosition = -1l;
    public long endPosition = -1l;

    /**
     * When false, startCountDown skips the thread and only sends the start monitor, so no end
     * monitor or 9006 and 10 messages follow.
     */
    public boolean useCountDown = true;

    private AdView$AdCountDownThread countDownThread;

    /**
     * adReady and waiting are volatile because waitForAd polls them from a background thread while
     * other threads change them.
     */
    public volatile boolean adReady = false;

    /**
     * Reloaded from storage on each waitForAd poll; the monitor methods read its first element's
     * start and end URLs.
     */
    AdData adData;

    public volatile boolean waiting = true;

    /**
     * waitForAd parks its caller on condition under this lock after handing the ad to the UI
     * thread, and resumes only when other code signals condition.
     */
    Lock lock = new ReentrantLock();
    Condition condition = lock.newCondition();

    /**
     * Length of the countdown in whole seconds; parseCountDownSeconds accepts 3 to 30 and falls
     * back to 3 on a parse failure.
     */
    int countDownSeconds = 3;

    /**
     * Rewritten by the countdown thread as countDownSeconds minus whole elapsed seconds, so it
     * reaches -1 to end that loop.
     */
    int remainingSeconds = countDownSeconds;

    public AudioManager audioManager;

    /**
     * Music stream volume captured once in initViews.
     */
    public int audioVolume;

    private String extra;

    private boolean skipEnabled;

    private boolean countDownVisible;

    private boolean detailVisible;

    private boolean backVisible;

    private ImageView detailImage;

    private String adFileName;

    /**
     * Optional receiver outside the view; startCountDown, the countdown thread and waitForAd send
     * it message codes, and each send is skipped when it is null.
     */
    Handler outHandler;

    /**
     * Builds the views at once without reading XML attributes, so positionId stays empty, the
     * skip, back and detail views are hidden because their flags default to false, and adFileName
     * stays null until getAdFileName fills it.
     */
    public AdView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Values are read by index into R.styleable.AdView, with true as the default when a
        // boolean attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdView);
        title = a.getString(0);
        positionId = a.getString(1);
        if (positionId == null)
            positionId = "";
        enableCallbacks = a.getBoolean(2, true);
        skipEnabled = a.getBoolean(3, true);
        countDownVisible = a.getBoolean(4, true);
        detailVisible = a.getBoolean(8, true);
        backVisible = a.getBoolean(7, true);
        // initViews is not called here: onFinishInflate does it once inflation finishes, after
        // these flags are set, so the visibility choices in initViews see them.
        a.recycle();

        // Storage key for this position, used by every loadAdData call in this class.
        adFileName = "videoplayerAdfile" + positionId;
    }

    /**
     * Field initializers run before the constructor body, so handler exists and is bound to this
     * view even though it is declared after the constructors.
     */
    final public Handler handler = new AdViewHandler(this);

    Context context;

    /**
     * Lazily builds the key for views made with the one-argument constructor, which leaves
     * adFileName null.
     */
    public String getAdFileName() {
        if (adFileName == null)
            adFileName = "videoplayerAdfile" + positionId;
        return adFileName;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getTitle() {
        return title;
    }

    public void setState(int state) {
        this.state = state;
    }

    final void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Must run after the visibility flags and positionId are set, because each view's visibility
     * and the image layout are chosen from them here.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(com.android.pplauncher3.R.layout.adview_layout, this);

        adImageView = (ImageView) findViewById(com.android.pplauncher3.R.id.ad_img);
        adImageView.setClickable(true);

        backView = ((ImageView) findViewById(com.android.pplauncher3.R.id.ad_back));
        backView.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(new AdClickListener(this));

        countText = (TextView) findViewById(com.android.pplauncher3.R.id.ad_count_view);
        skipView = ((ImageView) findViewById(com.android.pplauncher3.R.id.skip_ad_view));
        skipView.setVisibility(skipEnabled ? View.VISIBLE : View.GONE);

        skipView.setOnClickListener(new AdEmptyClickListener(this));

        circleCountdownWrapper = findViewById(com.android.pplauncher3.R.id.ad_circle_countdown_wraper);
        skipText = (TextView) circleCountdownWrapper.findViewById(com.android.pplauncher3.R.id.ad_circle_skip_text);
        circleCountDown = ((CircleCountDownView) circleCountdownWrapper.findViewById(com.android.pplauncher3.R.id.ad_count_dount_circle));
        // The circular countdown is shown only for banner positions that allow a visible
        // countdown.
        if (positionId.equals(AdCodes.CODE_BANNER) && countDownVisible)
            circleCountdownWrapper.setVisibility(View.VISIBLE);
        else
            circleCountdownWrapper.setVisibility(View.GONE);

        voiceView = (ImageView) findViewById(com.android.pplauncher3.R.id.ad_voice_view);
        voiceView.setVisibility(View.GONE);

        audioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        detailImage = ((ImageView) findViewById(com.android.pplauncher3.R.id.ad_detail_image));
        detailImage.setVisibility(detailVisible ? View.VISIBLE : View.GONE);
        detailImage.setOnClickListener(new AdNoopClickListener(this));

        // Each known position gets its own layout and scale type for the image; unknown ids are
        // logged and fall back to a centered full-size FIT_XY image.
        if (positionId.equals(AdCodes.CODE_BANNER)) {
            adImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adImageView.setScaleType(ScaleType.FIT_XY);
        } else if (positionId.equals(AdCodes.CODE_OVERLAY)) {
            adImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adImageView.setScaleType(ScaleType.FIT_XY);
        } else if (positionId.equals(AdCodes.CODE_INIT)) {
            adImageView.setOnClickListener(new AdCloseClickListener(this));
        } else if (positionId.equals(AdCodes.CODE_PAUSE)) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp1.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            adImageView.setLayoutParams(lp1);
            adImageView.setScaleType(ScaleType.CENTER_CROP);
            adImageView.setOnClickListener(new AdSkipClickListener(this));
        } else if (positionId.equals(AdCodes.CODE_INTERSTITIAL)) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp1.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            adImageView.setLayoutParams(lp1);
            adImageView.setScaleType(ScaleType.FIT_XY);
        } else {
            LogUtils.error("error positionId:" + positionId);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp1.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            adImageView.setLayoutParams(lp1);
            adImageView.setScaleType(ScaleType.FIT_XY);
        }

    }

    /**
     * Takes the first stored item's title as the image location and loads it from the SD card;
     * returns null when nothing is stored, the item list is empty or loading throws.
     */
    private Bitmap loadCachedBitmap() {
        Bitmap bm = null;
        try {
            AdData adData = AdStorage.getInstance(context).loadAdData(adFileName);
            if (adData == null) {
                return null;
            }

            ArrayList<AdItem> items = adData.getItems();
            if (items == null || items.isEmpty()) {
                return null;
            }
            String url = items.get(0).getTitle();

            bm = AdUtils.loadImgFromSdcard(context, url);

        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return bm;
    }

    /**
     * Same lookup as loadCachedBitmap, but prefers the local SD-card path that AdUtils maps the
     * title to, and keeps the title itself when there is no mapping.
     */
    private String getCachedVideoPath() {
        String path = null;
        try {
            AdData adData = AdStorage.getInstance(context).loadAdData(adFileName);
            if (adData == null) {
                return null;
            }

            ArrayList<AdItem> items = adData.getItems();
            if (items == null || items.isEmpty()) {
                return null;
            }
            path = items.get(0).getTitle();
            String tmpPath = AdUtils.getAdPathInSdcardByUrl(path);
            if (tmpPath != null) {
                path = tmpPath;
            }
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return path;
    }

    /**
     * Queues the task only when the first monitor element carries a start URL.
     */
    final void sendClickMonitor() {
        // Callers are the countdown thread on its first tick, showAd for interstitials and
        // startCountDown when the countdown is off.
        if (adData != null && adData.getElements() != null && !adData.getElements().isEmpty() && adData.getElements().get(0).start != null)
            ThreadPool.add(new AdStartMonitorRunnable(this));
    }

    private void showImageAd() {
        // Message 11 goes out for every position, before any image is checked.
        handler.sendEmptyMessage(11);
        // Only these three positions show an image, and only when an SD card exists and a cached
        // bitmap loads; otherwise the image view keeps its current state.
        if (positionId.equals(AdCodes.CODE_BANNER) || positionId.equals(AdCodes.CODE_INTERSTITIAL)
                || positionId.equals(AdCodes.CODE_OVERLAY)) {
            if (AdUtils.existSdCard()) {
                Bitmap bm = loadCachedBitmap();
                if (bm != null) {
                    adImageView.setVisibility(VISIBLE);
                    adImageView.setImageBitmap(bm);
                }
            }
        }
    }

    private void showVideoAd() {
        // Only banner positions with an SD card play video; every other position returns without
        // change.
        if (positionId.equals(AdCodes.CODE_BANNER))
            if (AdUtils.existSdCard()) {
                videoView = ((VideoView) findViewById(com.android.pplauncher3.R.id.ad_video));
                handler.sendEmptyMessage(11);
                setVisibility(VISIBLE);
                videoView.setVisibility(VISIBLE);
                // A full-size placeholder image is laid over the video and message 12 is queued
                // for three seconds later; the prepared listener also receives the placeholder.
                final ImageView iv = new ImageView(context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setScaleType(ScaleType.CENTER_CROP);
                iv.setImageResource(com.android.pplauncher3.R.drawable.starting_icon);
                addView(iv, lp);
                Message msg = new Message();
                msg.what = 12;
                handler.sendMessageDelayed(msg, 3000);

                videoView.setOnPreparedListener(new AdVideoPreparedListener(this, iv));
                videoView.setOnCompletionListener(new AdCompletionListener(this));
                videoView.setOnErrorListener(new StartupVideoErrorListener(this));

                String url = getCachedVideoPath();
                // A string with a URL scheme goes through setVideoURI, a plain file path such as
                // an SD-card mapping goes through setVideoPath, and a null path leaves the video
                // unset.
                if (url != null && URLUtil.isValidUrl(url)) {
                    videoView.setVideoURI(Uri.parse(url));
                } else if (url != null) {
                    videoView.setVideoPath(url);
                }
            }
    }

    final void startCountDown() {
        if (!useCountDown)
            sendClickMonitor();
        else {
            // This view is passed as both the strongly held and the weakly held reference;
            // outHandler gets message 11 once the thread has started.
            countDownThread = new AdView$AdCountDownThread(this, this);
            countDownThread.start();
            if (outHandler != null)
                outHandler.sendEmptyMessage(11);
        }
    }

    private void parseCountDownSeconds() {
        try {
            AdData adData;
            // Banner positions read the stored AdData; other positions expect an AdData set as the
            // view tag.
            if (positionId.equals(AdCodes.CODE_BANNER)) {
                adData = AdStorage.getInstance(context).loadAdData(adFileName);
            } else {
                adData = (AdData) getTag();
            }
            // The seconds come from the image URL field as text, e.g. "10" sets 10; "45" is out of
            // range and leaves the current value, while a non-number, a null AdData or a wrong tag
            // type falls back to 3.
            Integer seconds = Integer.parseInt(adData.getImageUrl());
            if (seconds >= 3 && seconds <= 30) {
                countDownSeconds = seconds;
                remainingSeconds = countDownSeconds;
            }
        } catch (Exception e) {
            countDownSeconds = 3;
            remainingSeconds = countDownSeconds;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void startAdLoad() {
        // Set adPlayId, adSource and the positions before calling; each call builds a new
        // AdController that reports back through handler.
        adLoader = new AdController(this, context, handler);
        adLoader.loadAdAsync(adPlayId, adSource, startPosition, endPosition);
    }

    public void showAd(Activity activity) {
        // State 1 shows the image and, for interstitials, sends the start monitor at once without
        // a countdown, while other image positions start the countdown; state 2 goes to
        // showVideoAd and any other state shows nothing.
        if (state == 1) {
            showImageAd();
            if (positionId.equals(AdCodes.CODE_INTERSTITIAL))
                sendClickMonitor();
            else
                startCountDown();
        } else if (state == 2) {
            showVideoAd();
        }
    }

    public AdData getAdItem() {
        AdData adData = AdStorage.getInstance(context).loadAdData(adFileName);
        return adData;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void sendPlayMonitor() {
        // Called by the countdown thread when one second remains; queues the end task only when
        // the first element has an end URL.
        if (adData != null && adData.getElements() != null && !adData.getElements().isEmpty() && adData.getElements().get(0).end != null)
            ThreadPool.add(new AdEndMonitorRunnable(this));
    }

    /**
     * Blocks the calling thread with sleeps and a condition wait, so it must not run on the UI
     * thread; showAd itself is posted to the activity's UI thread.
     */
    public void waitForAd(final Activity activity) {

        int i = 0;
        // Polls at most four times, one second apart, stopping early when waiting is cleared or
        // the ad becomes an SDK ad.
        while (waiting && i < 4 && state != 3) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtils.error(e.toString(), e);
                // Restores the interrupt flag and stops polling, then falls through to the outcome
                // handling below.
                Thread.currentThread().interrupt();
                break;
            }
            LogUtils.debug("i=" + i);

            adData = AdStorage.getInstance(context).loadAdData(adFileName);
            // Once the ad is ready with stored data, it is shown and this thread parks until
            // signalled, then leaves the loop.
            if (adReady && state != 3 && adData != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(activity);
                    }
                });

                parseCountDownSeconds();
                lock.lock();
                try {
                    condition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
                break;
            }
            ++i;
        }
        // For states 3 and 2, outHandler receives the state value itself; for state 2 without an
        // outHandler, the video is shown here only when adReady never became true but data was
        // loaded.
        if (state == 3) {
            if (outHandler != null) {
                outHandler.sendEmptyMessage(3);
                LogUtils.debug("sdk广告，发送给outHandler AdView.AD_TYPE_SDK");
            }
        } else if (state == 2) {
            if (outHandler != null) {
                outHandler.sendEmptyMessage(2);
            } else if (!adReady && adData != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(activity);
                    }
                });
                parseCountDownSeconds();
                lock.lock();
                try {
                    condition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        } else {
            // For any other state, skipping is reported only with an outHandler and only when the
            // ad never became ready or waiting was cleared, so an image ad shown above with
            // waiting still set sends nothing here.
            if (!adReady || !waiting) {
                if (outHandler != null) {
                    LogUtils.debug("zhangsan outHandler发送消息,跳过广告");
                    outHandler.sendEmptyMessage(1001);
                    handler.sendEmptyMessage(9006);
                }
            }
        }
    }

}

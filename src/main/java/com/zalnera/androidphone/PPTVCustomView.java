/*
 * Custom launcher page that hosts the channel detail, recommendation and category fragments.
 * Construction initialises the app's services in a fixed order. Attaching to the window adds the
 * three fragments, and detaching removes them. The launcher's CustomContentCallbacks drive the
 * rest. Show and hide switch the system bars between immersive and normal, working with UiHandler
 * and SystemUiListener through the systemUiHidden flag. Scroll and overlay changes slide the
 * detail fragment's video view aside and back, with a boolean per shift so that each offset is
 * applied once and undone once.
 */
package com.zalnera.androidphone;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.ppmedia.MeetSDK;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pplauncher3.CustomContentCallbacks;
import com.android.pplauncher3.LauncherPrefs;
import com.android.pplauncher3.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.unicom.BaseImageDownloader;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.PpiManager;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.database.ChannelDatabase;
import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.config.PlaybackDefaults;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.ui.category.CategoryFragment;
import com.zalnera.androidphone.ui.detail.ChannelDetailFragment;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.androidphone.ui.diagnostics.LogExporter;
import com.zalnera.androidphone.ui.recommend.RecommendFragment;
import com.zalnera.androidphone.utils.CrashHandler;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PPTVCustomView extends LinearLayout implements CustomContentCallbacks {
    /**
     * Static and shared by every instance of this view.
     */
    public static PlaybackDefaults playbackDefaults = new PlaybackDefaults();
    private RecommendFragment recommendFragment;
    private ChannelDetailFragment detailFragment;
    private CategoryFragment categoryFragment;
    private Activity activity;
    /**
     * The constructor casts its Context to Activity, so this view can only be inflated with an
     * Activity context.
     */
    private final View decorView;
    /**
     * True while onOverlayChanged has hidden the video view and moved it off by twice the captured
     * frame width.
     */
    private boolean viewShifted = false;
    /**
     * True while onScrollProgressChanged has moved the video view 100 px to the left.
     */
    private boolean leftShifted = false;
    /**
     * Filled in by onShow and read by onOverlayChanged to size the off-screen shift.
     */
    Rect windowFrame = new Rect();
    /**
     * Read by UiHandler, so a delayed re-hide only takes effect while the page is shown.
     */
    boolean systemUiHidden = false;
    /**
     * Created on the constructing thread, so its delayed messages are delivered to that thread's
     * looper.
     */
    final Handler uiHandler = new UiHandler(this);

    public PPTVCustomView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        activity = (Activity) context;
        decorView = activity.getWindow().getDecorView();
        activity.getSharedPreferences(LauncherPrefs.getPreferencesName(), 0);

        // Runs the whole service setup while the view is being constructed.
        initApp();
    }

    public static void initDataService(Context context) {
        PlayerPreferences.getVideoQuality(context);
        DataCommon.changePlatform(Platform.ANDROID3);
    }

    /**
     * Configures the global ImageLoader. It uses MD5-named files in an unlimited disk cache under
     * the image directory and a weak memory cache sized at 80 percent. Tasks run last-in
     * first-out, so the newest requests load first. Images are fetched through a downloader that
     * asks UnicomAddressProvider for its host. Any exception is logged and leaves the loader
     * uninitialised.
     */
    private static void initImageLoader(Context context) {
        try {
            ImageLoaderConfiguration config = null;
            BaseImageDownloader imageDownloader = new BaseImageDownloader(context, new UnicomAddressProvider(context));
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new WeakMemoryCache()).memoryCacheSizePercentage(80).diskCache(new UnlimitedDiscCache(new File(DirectoryManager.getImageDir()))).tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(imageDownloader).build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    /**
     * Passing true clears every flag and drops the listener, which brings the bars back and stops
     * the automatic re-hide. Passing false hides them and installs SystemUiListener to hide them
     * again whenever they reappear.
     */
    void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            decorView.setSystemUiVisibility(0);
            decorView.setOnSystemUiVisibilityChangeListener(null);
            return;
        }
        // hide navigation and status bar in sticky immersive mode
        decorView.setSystemUiVisibility(4102);
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
    }

    private void initApp() {
        LogUtils.LOG_LEVEL = 7;
        // The release channel has to be stored before the next line, because initChannel reads it
        // back through getReleaseChannel.
        DataService.setReleaseChannel(ChannelDatabase.getInstance(activity).queryChannel("2201"));
        BaseHandler.initChannel(activity, DataService.getReleaseChannel());
        DataCommon.changePlatform(Platform.ANDROID3);
        CrashHandler.getInstance().init(activity.getApplicationContext());
        LogExporter.prepareLogDir();
        // Starts on a separate thread, so the steps below run without waiting for the download to
        // finish.
        this.startDownloadTask(activity);
        initImageLoader(activity.getApplication());
        PpiManager.submitDeviceReport(activity.getApplication());
        // Configures the download manager before it is first obtained by the getInstance call
        // below.
        DownloadManager.setConfig(null, R.drawable.download_icon, DownloadListActivity.class);
        // Binds the download service now, so the first task is taken and unfinished ones resume.
        DownloadManager.getInstance(activity);
        this.initMeetSdk();
    }

    private void initMeetSdk() {
        MeetSDK.PPBoxLibName = "libppbox-armandroid-r4-gcc44-mt-1.1.0.so";
        // For example, a package named a.b gives "/data/data/a.b/". The library name and root
        // directory are assigned before initSDK is called.
        MeetSDK.AppRootDir = "/data/data/" + this.activity.getPackageName() + "/";
        MeetSDK.initSDK("");

        try {
            // A failure here is only logged, so the SDK stays initialised without a log path.
            MeetSDK.setLogPath();
        }catch (Exception e){
            LogUtils.error("set log path err " + e);
        }
    }

    @Override
    public void onHide() {
        // Clearing the flag first makes any re-hide message still pending in uiHandler do nothing.
        this.systemUiHidden = false;
        this.setFullscreen(true);

        EventBus.getDefault().post(new RefreshEvent());
        if(detailFragment != null){
            detailFragment.pausePlayer();
        }

    }

    @Override
    public void onScrollProgressChanged(float orientation) {
        if(detailFragment != null){
            detailFragment.onSlideOffsetChanged(orientation);

            // At progress exactly 0 the view moves 100 px left, once. Any other value moves it
            // back, once. For example, the sequence 0, 0, 0.3 gives offsets of -100, none, then
            // +100.
            ChannelVideoView channelVideoView = detailFragment.getChannelVideoView();
            if(channelVideoView != null){
                if(orientation == 0 && !leftShifted){
                    channelVideoView.offsetLeftAndRight(-100);
                    leftShifted = true;
                }else if(orientation != 0 && leftShifted){
                    channelVideoView.offsetLeftAndRight(100);
                    leftShifted = false;
                }
            }
        }
    }

    @Override
    public void onShow(boolean hidden) {
        // Setting the flag before hiding the bars lets UiHandler re-hide them if they reappear.
        this.systemUiHidden = true;
        this.setFullscreen(false);

        if(detailFragment != null){

            ChannelVideoView channelVideoView = detailFragment.getChannelVideoView();

            if(channelVideoView != null) {
                // Captures the visible frame now, for use by onOverlayChanged.
                channelVideoView.getWindowVisibleDisplayFrame(windowFrame);
            }

            detailFragment.onFragmentLeave();
        }

    }

    /**
     * Each call starts a new thread, with no check for one already running.
     */
    public void startDownloadTask(Context context) {
        new Thread(new DownloadStarter(this, context)).start();
    }

    /**
     * When the flag is true, the video view is hidden and moved left by twice the frame width.
     * When it is false, the view is shown and moved back, each only once. For example, a frame of
     * left 0 and right 1080 gives offsets of -2160 and then +2160. Before onShow has run, the
     * frame is empty and both offsets are 0.
     */
    @Override
    public void onOverlayChanged(boolean width) {

        if(detailFragment != null){
            ChannelVideoView channelVideoView = detailFragment.getChannelVideoView();
            if(channelVideoView != null) {
                if (width && !viewShifted) {
                    channelVideoView.setVisibility(View.GONE);
                    channelVideoView.offsetLeftAndRight(2*(windowFrame.left - windowFrame.right));
                    viewShifted = true;
                }
                if (!width && viewShifted) {
                    channelVideoView.setVisibility(View.VISIBLE);
                    channelVideoView.offsetLeftAndRight(-2*(windowFrame.left - windowFrame.right));
                    viewShifted = false;
                }
            }
        }
    }


    @Override
    public boolean isScrollingAllowed() {
        // Scrolling is blocked only while the detail fragment is in full screen. When there is no
        // fragment, scrolling is allowed.
        return detailFragment == null || !detailFragment.isFullScreen();
    }



    @Override
    public void exitFullScreen() {
        if(detailFragment != null){
            detailFragment.exitFullScreen();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Each attach creates fresh fragments and adds them to the top, bottom and center
        // containers. commitAllowingStateLoss lets the commit go through even after the activity
        // has saved its state.
        this.recommendFragment = new RecommendFragment();
        this.categoryFragment = new CategoryFragment();
        this.detailFragment = new ChannelDetailFragment();
        FragmentManager fragmentManager = activity.getFragmentManager();
        fragmentManager.beginTransaction().add(R.id.top,this.detailFragment).add(R.id.bottom,this.recommendFragment).add(R.id.center,this.categoryFragment).commitAllowingStateLoss();

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // All three fragments are assigned together in onAttachedToWindow, so a non-null
        // detailFragment means there are three to remove. The removal is skipped once the activity
        // is destroyed.
        if (this.detailFragment != null && !activity.isDestroyed()) {
            activity.getFragmentManager().beginTransaction().remove(this.detailFragment).remove(this.recommendFragment).remove(this.categoryFragment).commitAllowingStateLoss();
        }
        super.onDetachedFromWindow();
    }
}

package com.android.pplauncher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.DownloadManagerService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device as the tests set it up: its network, the app's download service, a video surface. */
public final class TestDevice {

    /** The active network is of the given ConnectivityManager type, connected. */
    public static void network(Context context, int type) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Creates the app's download service for the app to bind, as the system does on a phone. */
    public static ServiceController<DownloadManagerService> downloadService(Application app) {
        ServiceController<DownloadManagerService> service = Robolectric.buildService(DownloadManagerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadManagerService.class),
                service.get().onBind(null));
        return service;
    }

    /** Starts the download service and binds the app's DownloadManager to it, as the app's first call does. */
    public static ServiceController<DownloadManagerService> bindDownloadService(Application app) {
        ServiceController<DownloadManagerService> service = downloadService(app);
        DownloadManager.getInstance(app).init(app); // the manager outlives a test; bind it to this one's service
        return service;
    }

    /** Robolectric makes no surface: tells the view that its surface is there. */
    public static void surfaceCreated(SurfaceView view) {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }
}

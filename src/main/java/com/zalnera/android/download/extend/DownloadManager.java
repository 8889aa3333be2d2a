/*
 * Wraps a bound download service behind a process-wide singleton. getInstance binds
 * DownloadManagerService through the application context, and the ServiceConnection stores the
 * returned binder cast to IDownloadInterface. The task methods forward to that binder and return a
 * fallback (0, -1, null or nothing) while it is absent. That includes the gap between binding and
 * onServiceConnected, because binding completes asynchronously. stopDownload unbinds and clears
 * the static initialized flag, so the next getInstance call binds again, while check gates
 * downloads on Activity contexts and the mobile-download setting before delegating to
 * DownloadHelper.
 */
package com.zalnera.android.download.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.ppmedia.util.LogUtils;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.download.provider.DownloadNotification;
import com.zalnera.android.download.provider.DownloadReceiver;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;

import java.util.ArrayList;

public class DownloadManager {
	/**
	 * Static and shared by all callers; holds the boolean result of the last bindService call, not
	 * whether the binder has arrived.
	 */
	private static boolean initialized = false;
	
	public static final String DOWNLOAD_COMPLETE = "com.zalnera.androidphone.download.complete";
	public static final String ACTION_LOCAL_VIDEO_SCAN_COMPLETE="action.local.video.scan.complete";
	
	private static DownloadManager instance;
	/**
	 * Set and cleared only by serviceConnection and stopDownload, so callers must tolerate null.
	 */
	IDownloadInterface downloadService;
	
	/**
	 * The context is neither stored nor used beyond the null log; binding happens in init.
	 */
	private DownloadManager(Context context) {
		if (context == null) {
			LogUtils.error("init download error ");
		}

	}
	
	/**
	 * Synchronized so concurrent first calls build one instance; init runs on every call while
	 * initialized is false, so a failed bind is retried on the next call.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		if (!initialized) {
			instance.init(context);
		}
		return instance;
	}
	
	/**
	 * Writes static hooks on DownloadHelper, DownloadNotification and DownloadReceiver that affect
	 * every later notification and receiver in the process; an icon of 0 or less leaves
	 * notification icons unset.
	 */
	public static <T> void setConfig(IDownloadListener.IDownloadAlertListener sIDownloadAlertListener, 
			int icon, Class<T> sJumpActivity) {
		DownloadHelper.setIDownloadAlertListener(sIDownloadAlertListener);
		DownloadNotification.defaulticon = icon;
		DownloadReceiver.sJumpActivity = sJumpActivity;
	}

	public long addTask(DownloadInfo info, IDownloadListener downloadListener) {
		// Returns 0 when not yet connected, whereas the JSON overload below returns -1.
		return downloadService != null ? downloadService.addTask(info,downloadListener) : 0L;
	}
	
	public long addTask(String json,String type, IDownloadListener downloadListener) {
		return downloadService != null ? downloadService.addTask(json, type, downloadListener): -1;
	}

	public boolean check(Context context, boolean autoStart,
			boolean autoResume, DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener negativelistener, boolean paused) {
		Context ctx = context;
		
		// Stays false for any non-Activity context and whenever the cellular warning dialog is
		// shown instead.
		boolean result = false;
		// on a mobile network with mobile downloads disabled, only show a hint
		if (ctx instanceof Activity
				&& NetworkUtils.isMobileNetwork(ctx)
				&& !ConfigUtil.isMobileDownloadEnabled(ctx)) {
			// The dialog tells the user that cellular downloads may cost extra and where in
			// settings to allow them; its only button just dismisses it.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
			alertBuilder.setNegativeButton("知道了", null)
					.setTitle("提示")
					.setMessage(
							"您当前正处于蜂窝移动网络，下载可能会产生额外的流量费用，若需要下"
									+ "载请在个人中心-设"
									+ "置，勾选允许蜂窝移动网络下载视频").create().show();
		} else if (ctx instanceof Activity) {
			result = DownloadHelper.check(ctx, autoStart, autoResume, listener,
					negativelistener, paused);
		}
		
		return result;
	}
	
	/**
	 * @deprecated
	 * */
	@Deprecated
	public void deleteAllTasks(String type, boolean from) {
		if(downloadService!=null)
			downloadService.deleteAllTasks(type, from);
	}
	
	public void deleteAllTasks(int[] ids) {
		if(downloadService!=null)
			downloadService.deleteAllTasks(ids);
	}
	
	public long deleteTask(int id, boolean from) {
		return downloadService != null ? downloadService.deleteTask(id,from) : -1;
	}
	
	public ArrayList<DownloadInfo> getAllTasks(String keytype) {
		return downloadService != null ? downloadService.getAllTasks(keytype) :  null;
	}
	
	public ArrayList<DownloadInfo> getFinishedTasks(String keytype) {
		return downloadService != null ? downloadService.getFinishedTasks(keytype) : null;
	}
	
	public DownloadInfo getTask(int id) {
		return downloadService != null ? downloadService.getTask(id) : null;
	}
	
	public DownloadInfo getTask(String uuid) {
		return downloadService != null ? downloadService.getTask(uuid) : null;
	}
	
	public void init(Context context) {
		Intent service = new Intent(context,DownloadManagerService.class);
		// Binds through the application context so the binding outlives the caller; the binder
		// itself arrives later in onServiceConnected.
		initialized = context.getApplicationContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service to return a binder implementing IDownloadInterface,
			// otherwise a ClassCastException is thrown here.
			downloadService = (IDownloadInterface) service;
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			downloadService = null;
		}
	};

	@Deprecated
	public void pauseAllTasks(String keytype,boolean from) {
		if(downloadService!=null)
			downloadService.pauseAllTasks(keytype, from);
	}
	
	public void pauseAllTasks(boolean from,IDownloadListener.IAllPausedListener listener) {
		if(downloadService!=null)
			downloadService.pauseAllTasks(from, listener);
	}
	
	public void pauseTask(int id, boolean from) {
		if(downloadService!=null)
			downloadService.pauseTask(id, from);
	}
	
	@Deprecated
	public void resumeAllTask(String keytype) {}

	public void resumeAllTask(boolean from) {
		if(downloadService!=null)
			downloadService.resumeAllTask(from);
	}

	public void resumeTask(int id) {		
		if(downloadService!=null)
			downloadService.resumeTask(id);
	}

	public void scanLocal() {
		if(downloadService!=null)
			downloadService.scanLocal();
	}
	
	public void setDownloadListener(int id, IDownloadListener downloadListener) {
		if(downloadService!=null)
			downloadService.setDownloadListener(id, downloadListener);
	}
	
	public void setNotificationHandler(int status, BaseNotificationHandler handler) {
		if(downloadService!=null)
			downloadService.setNotificationHandler(status, handler);
	}
	
	public void stopDownload(Context context) {
		try {
			if (context != null) {
				// Unbinding a connection that is not bound throws IllegalArgumentException, which
				// lands in the catch and is only logged; a null context skips the whole reset.
				context.getApplicationContext().unbindService(serviceConnection);
				initialized = false;
				downloadService = null;
			}
		} catch (Exception e) {
			LogUtils.error("unbind sevice " + e);
		}
	}
}

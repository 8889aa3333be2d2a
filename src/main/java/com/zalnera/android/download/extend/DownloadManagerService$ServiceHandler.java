package com.zalnera.android.download.extend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.download.provider.DownloadThread;

/**
 * The service's handler, on the main thread. It turns the service's own notices (100 deleted,
 * 102 and 103 pause asked, 106 added, 109 parked to wait) and the transfer threads' events into
 * listener calls. 102 and 103 only tell the listener: the slot is freed by the thread's own
 * paused event, or was freed already.
 */
class DownloadManagerService$ServiceHandler extends Handler {
	final DownloadManagerService service;

	DownloadManagerService$ServiceHandler(DownloadManagerService downloadmanagerservice) {
		super(Looper.getMainLooper());
		service = downloadmanagerservice;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadInfo info = msg.obj instanceof DownloadInfo ? (DownloadInfo) msg.obj : null;
		switch (msg.what) {
		case 100:
			service.onDelete(msg.arg1);
			break;
		case 102:
		case 103:
			int taskId = ((DownloadManagerService$DownloadProgress) msg.obj).taskId;
			IDownloadListener listener = service.listeners.get(taskId);
			if (listener != null) {
				listener.onPause(taskId);
			}
			break;
		case 106:
			((IDownloadListener) msg.obj).onTaskAdd(msg.arg1);
			break;
		case 109:
			info = service.tasks.get((Integer) msg.obj);
			if (info != null) {
				service.notifyProgress(info.mId, 0, info.mCurrentBytes, info.mTotalBytes);
			}
			break;
		case DownloadThread.MSG_START:
			service.onStart(msg.arg1);
			break;
		case DownloadThread.MSG_PROGRESS:
			service.notifyProgress(info.mId, info.mSpeedBytes, info.mCurrentBytes, info.mTotalBytes);
			break;
		case DownloadThread.MSG_PAUSED:
			service.onPause(info.mId, info.mSpeedBytes, info.mCurrentBytes, info.mTotalBytes, false);
			break;
		case DownloadThread.MSG_SUCCESS:
			service.onSuccess(msg.arg1);
			break;
		case DownloadThread.MSG_FAILURE:
			service.onFailure(msg.arg1, msg.arg2);
			break;
		}
	}
}

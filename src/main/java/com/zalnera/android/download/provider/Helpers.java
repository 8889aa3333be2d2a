package com.zalnera.android.download.provider;

import android.content.Context;

import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.sdk.MediaSDK;

import java.io.File;

/**
 * Storage figures of the download directory, and the start of the P2P engine that plays and
 * downloads through its local port.
 */
public class Helpers {

	/**
	 * The directory chosen in the download settings ("download" preferences), else the default
	 * download directory.
	 */
	public static String getDownloadPath(Context context) {
		return context.getSharedPreferences("download", Context.MODE_PRIVATE).getString("STORAGE_DIRECTORY",
				DirectoryManager.DOWNLOAD_DIR);
	}

	/**
	 * Creates the directory when missing; true when it then exists and can be written.
	 */
	public static boolean isDirectoryAvailable(String dir) {
		if (dir == null) {
			return false;
		}
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.isDirectory() && file.canWrite();
	}

	public static long getAvailableSize(Context context, String dir) {
		return dir == null ? 0 : new File(dir).getUsableSpace();
	}

	public static long getTotalSize(Context context, String dir) {
		return dir == null ? 0 : new File(dir).getTotalSpace();
	}

	/**
	 * True when the engine answers on its local HTTP port.
	 */
	public static boolean startP2PEngine(Context context) {
		try {
			return MediaSDK.getPort("http") > 0;
		} catch (Throwable e) {
			LogUtils.error("p2p engine " + e);
			return false;
		}
	}
}

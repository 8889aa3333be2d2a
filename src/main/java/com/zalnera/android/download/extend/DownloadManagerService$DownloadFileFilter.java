package com.zalnera.android.download.extend;

import java.io.File;
import java.io.FileFilter;

/**
 * The files a transfer writes into the download directory: videos and app packages.
 */
class DownloadManagerService$DownloadFileFilter implements FileFilter {
	final DownloadManagerService service;

	DownloadManagerService$DownloadFileFilter(DownloadManagerService downloadmanagerservice) {
		service = downloadmanagerservice;
	}

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isFile() && (name.endsWith(".mp4") || name.endsWith(".apk"));
	}
}

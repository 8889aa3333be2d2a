package com.zalnera.android.download.extend;

import java.io.File;
import java.io.FileFilter;

/**
 * The video files of the external card's app directory.
 */
class DownloadManagerService$11 implements FileFilter {
	final DownloadManagerService this$0;

	DownloadManagerService$11(DownloadManagerService downloadmanagerservice) {
		this$0 = downloadmanagerservice;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".mp4");
	}
}

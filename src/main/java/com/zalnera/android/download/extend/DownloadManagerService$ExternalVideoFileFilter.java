/*
 * Accepts only regular files whose lower-cased name ends in ".mp4", so "CLIP.MP4" passes while
 * directories and files of other extensions are skipped.
 */
package com.zalnera.android.download.extend;

import java.io.File;
import java.io.FileFilter;

/**
 * The video files of the external card's app directory.
 */
class DownloadManagerService$ExternalVideoFileFilter implements FileFilter {
	final DownloadManagerService service;

	DownloadManagerService$ExternalVideoFileFilter(DownloadManagerService downloadmanagerservice) {
		service = downloadmanagerservice;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".mp4");
	}
}

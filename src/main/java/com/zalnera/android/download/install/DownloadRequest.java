package com.zalnera.android.download.install;

import com.zalnera.android.data.model.VideoInfo;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * An app download to start, built from the app as a recommendation carries it in a VideoInfo:
 * source url the app's id, director its icon, cover url its name, actors its download link.
 */
public class DownloadRequest {

	final DownloadInfo info = new DownloadInfo();

	public DownloadRequest setApp(VideoInfo app) {
		info.mMimeType = "application/vnd.android.package-archive";
		info.channelType = app.type;
		info.appSid = app.getSourceUrl();
		// VideoInfo's getters are crossed: getDuration gives the director, getActorNames the actors
		info.appIcon = app.getDuration();
		info.mTitle = app.getCoverUrl();
		info.appLink = app.getActorNames();
		info.mHint = app.getSourceUrl() + ".apk";
		return this;
	}
}

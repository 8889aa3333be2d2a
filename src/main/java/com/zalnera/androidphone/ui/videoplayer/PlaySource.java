/*
 * Describes what the player should play: a channel with a video, a live item, a downloaded file, a
 * file URI or a PlayPair, tagged with a PlayMode. Each constructor first clears all source fields,
 * then sets its own fields and mode. Query methods branch on the mode and on null checks to give
 * display names, local paths, equality, playability, the next episode and whether the current one
 * is last. DacReporter reads isAutoPlay, sourceId and posterUrl from here.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.database.SyncManager;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.content.ContentListModel;
import com.zalnera.android.data.play.PlayPair;
import com.zalnera.android.download.provider.DownloadInfo;

import java.io.File;
import java.io.Serializable;

public class PlaySource implements Serializable {

    /**
     * Assigned only by the constructors.
     */
    private PlayMode playMode;

    public ChannelInfo channelInfo;
    public VideoItem liveInfo;
    public DownloadInfo downloadInfo;
    public PlayPair qudianInfo;
    public String fileUri;
    public Video video;
    
    public String posterUrl;
    public boolean isPreview;
    public boolean isAutoPlay;
    /**
     * DacReporter parses this value as an integer; 4 and 10 add search or external details to the
     * report.
     */
    public String sourceId = "-1";

    public ContentListModel adInfo;

    public com.zalnera.android.data.model.content.ChannelDetail playerParams;


    public PlaySource(Uri uri) {
        clear();
        fileUri = uri.toString();
        playMode = PlayMode.PLAYMODE_FILE;
    }

    public PlaySource(ChannelInfo channelInfo, Video video) {
        clear();
        this.channelInfo = channelInfo;
        this.video = video;
        playMode = PlayMode.PLAYMODE_CHANNEL;
    }

    public PlaySource(VideoItem liveInfo) {
        clear();
        this.liveInfo = liveInfo;
        playMode = PlayMode.PLAYMODE_LIVE;
    }


    /**
     * Builds a ChannelInfo from the download's channel fields. A Video is made only when videoId
     * is non-zero, and fileUri becomes a file URI of mFileName.
     */
    public PlaySource(DownloadInfo downloadInfo) {
        clear();
        this.downloadInfo = downloadInfo;
        channelInfo = new ChannelInfo(this.downloadInfo.channelVid);
        channelInfo.setType(this.downloadInfo.channelType);
        channelInfo.setTitle(this.downloadInfo.channelName);
        channelInfo.setPlayCode(this.downloadInfo.channelPlaycode);
        if (this.downloadInfo.videoId != 0) {
            this.video = new Video();
            this.video.setVid(this.downloadInfo.videoId);
            this.video.setTitle(this.downloadInfo.videoTitle);
        }
        fileUri = Uri.fromFile(new File(this.downloadInfo.mFileName)).toString();
        playMode = PlayMode.PLAYMODE_DOWNLOADINFO;
    }
    
    /**
     * Live mode uses the current programme, falling back to the title. Download mode uses mTitle,
     * channel mode uses SyncManager, and the PlayPair mode uses its key.
     */
    public String getDisplayName(Context context) {
        String name = "";
        if (playMode == PlayMode.PLAYMODE_LIVE) {
            if (liveInfo != null) {
                name = liveInfo.getNowPlay();
                if (TextUtils.isEmpty(name))
                    name = liveInfo.getTitle();
            }
        } else if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO) {
            if (downloadInfo != null) {
                name = downloadInfo.mTitle;
            }
        } else if (playMode == PlayMode.PLAYMODE_CHANNEL) {
            name = SyncManager.buildTitle(channelInfo, video);
        } else if (playMode == PlayMode.PLAYMODE_QUDIAN) {
            if (qudianInfo != null) {
                name = qudianInfo.getKey();
            }
        } else if ("".equalsIgnoreCase("")
                || getFileName() != null || fileUri != null) {
            name = getFileName();
            if ((null == name || name.length() <= 0) && fileUri != null) {
                name = fileUri.toString();
            }
            if (name != null) {
                // Keeps only the text after the last slash, so "dir/clip.mp4" becomes "clip.mp4".
                // A name such as "/clip.mp4" (slash at 0) or one ending in a slash stays whole.
                int p = name.lastIndexOf('/');
                if (p > 0 && p < name.length() - 1) {
                    name = name.substring(p + 1);
                }
            }
        }
        return name;
    }

    /**
     * Only the source fields are cleared; posterUrl, the flags, sourceId and adInfo keep their
     * values.
     */
    void clear() {
        channelInfo = null;
        video = null;
        liveInfo = null;
        downloadInfo = null;
        fileUri = null;
        qudianInfo = null;
    }

    public boolean isDownloadInfo() {
        return playMode == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null;
    }

    public boolean isLive() {
        return playMode == PlayMode.PLAYMODE_LIVE && liveInfo != null;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * File and live need their source object, and download needs a file name. Channel mode needs a
     * ChannelDetail, a cloud-play channel or an entertainment video, and the PlayPair mode needs
     * its pair.
     */
    public boolean isPlayable() {
        if ((getPlayMode() == PlayMode.PLAYMODE_FILE && fileUri != null) ||
                (getPlayMode() == PlayMode.PLAYMODE_LIVE && liveInfo != null)
                ) {
            return true;
        } else if (getPlayMode() == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null) {
            if (downloadInfo.mFileName == null) {
                return false;
            }

            return true;
        }

        if ((getPlayMode() == PlayMode.PLAYMODE_CHANNEL && channelInfo != null && channelInfo instanceof ChannelDetail)
                || (getPlayMode() == PlayMode.PLAYMODE_CHANNEL && channelInfo != null && channelInfo.mIsCloudPlay)
                || (getPlayMode() == PlayMode.PLAYMODE_CHANNEL && video != null && video.isEntertainment())
                || (getPlayMode() == PlayMode.PLAYMODE_QUDIAN && qudianInfo != null)
                ) {
            return true;
        }

        return false;
    }

    /**
     * Two sources match only with the same mode and one matching key: live vid, download file name
     * ignoring case, non-zero video vid, or local file URI.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PlaySource)) {
            return false;
        }
        PlaySource that = (PlaySource) o;
        if (that.getPlayMode() == playMode) {
            if (isLive() && that.isLive() &&
                    liveInfo.getVid() == that.liveInfo.getVid())
                return true;
            if (isDownloadInfo() && that.isDownloadInfo() &&
                    downloadInfo.mFileName.equalsIgnoreCase(that.downloadInfo.mFileName))
                return true;
            if (hasVideoId() && that.hasVideoId() &&
                    video.getVid() == that.video.getVid()) {
                return true;
            }
            if (isLocalFile() && that.isLocalFile()
                    && fileUri.equals(that.fileUri)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Download mode counts as local whether or not fileUri is set.
     */
    public boolean isLocalFile() {
        return (playMode == PlayMode.PLAYMODE_FILE && fileUri != null)
                || playMode == PlayMode.PLAYMODE_DOWNLOADINFO;
    }

    public String getLocalPath() {
        if (playMode == PlayMode.PLAYMODE_FILE && fileUri != null) {
            return fileUri;
        }
        if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null) {
            return downloadInfo.mFileName;
        }
        return null;
    }

    public String getFileName() {
        if (playMode == PlayMode.PLAYMODE_FILE && fileUri != null) {
            return Uri.parse(fileUri).getLastPathSegment();
        }
        if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null) {
            return Uri.parse(downloadInfo.mFileName).getLastPathSegment();
        }
        return null;
    }

    public boolean hasVideoId() {
        return video != null && video.getVid() != 0;
    }

    /**
     * Returns the video after the current one in a ChannelDetail list. With videos A, B, C and
     * current B it returns C; for C, an unlisted video, live or download it returns null.
     */
    public Video getMatchedVideo() {
        Video matched = null;
        if (playMode == PlayMode.PLAYMODE_LIVE) {
        } else if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO) {
        } else if (channelInfo != null && channelInfo instanceof ChannelDetail &&
                hasVideoId()) {

            // 返回当前视频的下一个视频
            boolean foundCurrentVideo = false;
            for (Video v : ((ChannelDetail) channelInfo).getVideos()) {
                if (foundCurrentVideo) {
                    matched = v;
                    break;
                } else if (v.getVid() != 0 && v.getVid() == video.getVid()) {
                    foundCurrentVideo = true;
                }
            }
        }
        return matched;
    }
    
    /**
     * Defaults to true. It is false only for a ChannelDetail with more than one video whose last
     * entry differs from the current one by play code and, for virtual videos, by vid.
     */
    public boolean isLastEpisode() {
    	if (playMode == PlayMode.PLAYMODE_QUDIAN) {
            return true;
        } else if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO) {
        	return true;
        } else if (!hasVideoId()) {
            return true;
        } else if (channelInfo instanceof ChannelDetail) {
        	ChannelDetail channelDetail = (ChannelDetail) channelInfo;
        	if (hasVideoId()) {
        		if (channelDetail.getVideos().size() > 1) {
        			Video lastVideo = channelDetail.getVideos().get(channelDetail.getVideos().size()-1);
        			if (video.getPlayCode().equalsIgnoreCase(lastVideo.getPlayCode())) {
        				return true;
        			} else if (video.isVirtual()) {
        				return lastVideo.getVid() != 0 && lastVideo.getVid() == video.getVid();
        			}
        			return false;
        		}
            }
        }
        return true;
    }
}

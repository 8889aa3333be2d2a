// Stand-in for android.ppmedia.MeetSDK, the entry point of the outside player SDK. Nothing native
// is loaded: the library name and root folder are only kept, and set-up calls do nothing.
package android.ppmedia;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class MeetSDK {

    public static String PPBoxLibName;
    public static String AppRootDir;

    public static void initSDK(String param) {
    }

    public static void setLogPath() {
    }

    /** Writes the native player's log to LogUtils.LOGFILE; there is no native player. */
    public static void makePlayerlog() {
    }

    /** 0 means the player module works. */
    public static int getPlayerStatus() {
        return 0;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static int GetCpuArchNumber() {
        return 0;
    }

    /** 0: no software decoding, so callers take the paths android.media.MediaPlayer plays. */
    public static int CheckSoftwareDecodeLevel() {
        return 0;
    }

    /** android.media.MediaPlayer draws on any surface type, so there is nothing to switch. */
    public static void setSurfaceType(SurfaceHolder holder, boolean useSystemPlayer) {
    }

    public static Bitmap createVideoThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static MediaInfo getMediaDetailInfo(File file) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return new MediaInfo(duration == null ? 0 : Long.parseLong(duration),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        } finally {
            retriever.release();
        }
    }
}

// Stand-in for android.ppmedia.MediaInfo, the media details the outside player SDK reads from a
// local file (see MeetSDK.getMediaDetailInfo).
package android.ppmedia;

import java.util.Collections;
import java.util.Map;

public class MediaInfo {

    private final long duration;
    private final String title;

    MediaInfo(long duration, String title) {
        this.duration = duration;
        this.title = title;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    /** Audio channels by index; none are listed, playback keeps the default track. */
    public Map<Integer, String> getChannels() {
        return Collections.emptyMap();
    }
}

// Stand-in for android.ppmedia.subtitle.SimpleSubTitleParser, the subtitle parser of the outside
// player SDK. It holds no subtitles.
package android.ppmedia.subtitle;

public class SimpleSubTitleParser {

    public void seekTo(long msec) {
    }
}

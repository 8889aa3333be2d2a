// Stand-in for android.ppmedia.subtitle.SubTitleSegment, one timed subtitle of the outside player
// SDK.
package android.ppmedia.subtitle;

public class SubTitleSegment {
}

// Stand-in for android.ppmedia.provider.MediaMetadata, the outside player SDK's provider of local
// videos; it points at the system MediaStore, which has the same columns.
package android.ppmedia.provider;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaMetadata {

    public static class Video {
        public static final Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}

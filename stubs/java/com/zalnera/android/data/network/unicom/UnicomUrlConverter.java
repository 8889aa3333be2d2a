// Stand-in for the carrier's (China Unicom) free-flow URL service, which can't be had here: the
// service is never on, so a URL comes back as it is.
package com.zalnera.android.data.network.unicom;

import android.content.Context;

/**
 * Turns a play URL into the carrier's (Unicom) free-flow form. The free-flow service is never on
 * (NetworkSettings.isUnicomEnabled), so a URL keeps its own host and comes back as it is.
 */
public class UnicomUrlConverter {

    /** type is the carrier's URL kind ("1" for play URLs). */
    public static String convertUrl(Context context, String url, String type) {
        return url;
    }
}

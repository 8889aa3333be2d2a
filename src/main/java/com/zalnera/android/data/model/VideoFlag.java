/*
 * Enumerates video badges, each rendered by toString as a one-letter code; FLAG_HD shares the
 * default branch and yields "h".
 */
package com.zalnera.android.data.model;

public enum VideoFlag {
    FLAG_HD, FLAG_RATE,
    FLAG_NEWUPDATE, FLAG_BD,
    FLAG_3D, FLAG_TRAILER,
    FLAG_BLOOPER, FLAG_CAM;

    /**
     * Because toString is overridden, valueOf("h") does not find FLAG_HD; name() still returns the
     * constant's name.
     */
    @Override
    public String toString() {
        switch (this) {
            case FLAG_RATE:
                return "r";
            case FLAG_NEWUPDATE:
                return "n";
            case FLAG_BD:
                return "b";
            case FLAG_3D:
                return "d";
            case FLAG_TRAILER:
                return "p";
            case FLAG_BLOOPER:
                return "f";
            case FLAG_CAM:
                return "v";
            case FLAG_HD:
            default:
                return "h";
        }
    }
}

/*
 * Lists client platforms and maps each one to the short lowercase code that toString returns.
 */
package com.zalnera.android.data.common;

public enum Platform {

    ANDROID_PHONE, ANDROID3, ANDROID_TV, ANDROID_TV3, ANDROID_PAD,
    IPHONE1, IPHONE2, IPHONE3, IPHONE4, IPAD, PPBOX, SILVERLIGHT, HONEY;

    @Override
    public String toString() {
        String platformStr;
        // Codes are not unique: PPBOX and ANDROID_TV both give "stb", while ANDROID_TV3 gives
        // "atv". These codes differ from the ones the report classes send, which use their own
        // mapping. Every constant has its own case, so a constant added without a case would
        // return an empty string.
        switch (this) {
            case ANDROID_PHONE:
                platformStr = "android";
                break;
            case SILVERLIGHT:
                platformStr = "silverlight";
                break;
            case ANDROID_PAD:
                platformStr = "apad";
                break;
            case PPBOX:
                platformStr = "stb";
                break;
            case ANDROID3:
                platformStr = "android3";
                break;
            case ANDROID_TV3:
                platformStr = "atv";
                break;
            case ANDROID_TV:
                platformStr = "stb";
                break;
            case IPHONE1:
                platformStr = "iphone1";
                break;
            case IPHONE2:
                platformStr = "iphone2";
                break;
            case IPHONE3:
                platformStr = "iphone3";
                break;
            case IPHONE4:
                platformStr = "iphone4";
                break;
            case IPAD:
                platformStr = "ipad";
                break;
            case HONEY:
                platformStr = "honey";
                break;
            default:
                platformStr = "";
                break;
        }
        return platformStr;
    }

}

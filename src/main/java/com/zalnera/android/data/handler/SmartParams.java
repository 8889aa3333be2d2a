/*
 * Plain holder of fifteen strings, all set by the one constructor.
 */
package com.zalnera.android.data.handler;

/**
 * One "online" play report; the fields are sent in this order (see SmartReporter).
 */
public class SmartParams {
    /**
     * The fields are public and not final, so callers can change a report after building it.
     */
    public String platform;
    public String paramA;
    public String paramB;
    public String vvid;
    public String paramC;
    public String paramD;
    public String paramE;
    public String paramF;
    public String paramG;
    public String vst;
    /** The play status. */
    public String paramP;
    public String ver;
    public String paramY5;
    public String tunnel;
    public String stParam;

    /**
     * Arguments come in the same order as the fields. Swapping two of them still compiles, since
     * all are strings, but it sends each value under the other's name.
     */
    public SmartParams(String platform, String paramA, String paramB, String vvid, String paramC,
            String paramD, String paramE, String paramF, String paramG, String vst, String paramP,
            String ver, String paramY5, String tunnel, String stParam) {
        this.platform = platform;
        this.paramA = paramA;
        this.paramB = paramB;
        this.vvid = vvid;
        this.paramC = paramC;
        this.paramD = paramD;
        this.paramE = paramE;
        this.paramF = paramF;
        this.paramG = paramG;
        this.vst = vst;
        this.paramP = paramP;
        this.ver = ver;
        this.paramY5 = paramY5;
        this.tunnel = tunnel;
        this.stParam = stParam;
    }
}

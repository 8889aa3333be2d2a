/*
 * Builds a short text block of device and build facts, the release channel and
 * DataCommon.platform, afresh on each write, through one shared instance. The Writer form flushes
 * after writing. The stream form encodes the text as UTF-8 and leaves flushing to the caller.
 * Neither form closes its target.
 */
package com.zalnera.android.data;

import android.os.Build;

import com.zalnera.android.data.common.DataCommon;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/** The basics of a diagnostic log: device, system, release channel and platform, one "key: value" a line. */
public class BasicInfoCollector {

    private static final BasicInfoCollector instance = new BasicInfoCollector();

    public static BasicInfoCollector getInstance() {
        return instance;
    }

    private String text() {
        return "model: " + Build.MODEL + "\nmanufacturer: " + Build.MANUFACTURER + "\nandroid: " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")\nchannel: " + DataService.getReleaseChannel()
                + "\nplatform: " + DataCommon.platform + "\n";
    }

    public void writeTo(Writer writer) throws IOException {
        writer.write(text());
        writer.flush();
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(text().getBytes("UTF-8"));
    }
}

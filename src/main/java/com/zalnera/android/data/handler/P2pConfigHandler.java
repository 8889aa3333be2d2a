/*
 * Fetches a playback configuration and parses the reply into a PlayStatus. The constructor joins
 * device and app details into a query string, Base64-encodes it and appends it to the
 * configuration endpoint, so the server receives one encoded token after '?'. The SAX callbacks
 * then copy the texts of flag, msg, level, playmode and player into the PlayStatus created in the
 * constructor. Elements are matched by name only, whatever their nesting.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.PlayStatus;
import com.zalnera.android.util.Base64;
import com.zalnera.android.util.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class P2pConfigHandler extends BaseHandler<Void, PlayStatus> {
    public P2pConfigHandler(Void bs, Context context, String platform) {
        super(bs);

        result = new PlayStatus();

        StringBuilder sb = new StringBuilder();
        // The device id comes from UUIDDatabaseHelper; devicetype joins manufacturer, model and
        // device with '|'.
        sb.append("deviceid=" + UUIDDatabaseHelper.getInstance(context).getUUID());
        sb.append("&devicetype=" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
        sb.append("&osv=" + Build.VERSION.RELEASE);

        String versionName = null;


        PackageInfo info;
        try {
            // The app looks up its own package; on failure the error is logged and info stays
            // null.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
            DataLog.logError("getP2Pstarttype","获取软件版本名出错" + e.getMessage());
        }

        sb.append("&appplt="+"aph");

        // Without package info, appver is left out, while sv below still appears as "sv=null"
        // because the null versionName is concatenated.
        if (info != null) {
            versionName = info.versionName;
            sb.append("&appver=" + versionName);
        }

        sb.append("&appid=" + context.getPackageName());
        sb.append("&sv=" + versionName);
        sb.append("&platform=" + platform);

        this.url = "http://settings.example/getConfig?";
        LogUtils.debug("获取p2p开启方案url(未加密)：" + this.url + "?" + sb.toString().trim());
        // the query string is sent Base64-encoded
        this.url+= new String(Base64.encode(sb.toString().trim().getBytes()));
        LogUtils.debug("获取p2p开启方案url(加密)：" + this.url);
    }
    private StringBuilder textBuffer;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (textBuffer != null) {
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {

        // The local name is preferred when non-empty, with the qualified name as fallback.
        if (!TextUtils.isEmpty(localName)){
            name = localName;
        }

        // The buffer is null only before the first opening tag; after that, each close reads the
        // text gathered since the last opening tag.
        if (textBuffer != null) {
            if ("flag".equals(name)) {
                result.setFlag(textBuffer.toString().trim());
            }else if ("msg".equals(name)) {
                result.setMsg(textBuffer.toString().trim());
            }else if ("level".equals(name)) {
                result.setLevel(textBuffer.toString().trim());
            }else if ("playmode".equals(name)) {
                result.setPlayMode(textBuffer.toString().trim());
            }else if ("player".equals(name)) {
                // The player text is stored in the public code field, not through a setter.
                result.code = textBuffer.toString().trim();
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
            throws SAXException {
        // A new buffer for every opening tag, so a leaf's close sees only its own content.
        textBuffer = new StringBuilder();
    }

}

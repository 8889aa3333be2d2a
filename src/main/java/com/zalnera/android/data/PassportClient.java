/*
 * Talks to the passport account service over HTTP through two registration calls, a GUID fetch and
 * a check-code image fetch. register posts form fields with a random key and an MD5-derived
 * validate key, then parses the XML reply through RegisterResponseHandler into a CountLabel.
 * registerUsername posts URL-encoded fields and reads errorCode and message from a JSON reply.
 * fetchCheckCode first calls fetchGuid and, when errorCode is 0, downloads the image for that guid
 * through downloadBytes and decodes it to a Bitmap. The account methods report failure by
 * returning null rather than throwing, while downloadBytes throws IOException.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BadgeItem;
import com.zalnera.android.data.model.CountLabel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PassportClient {
    private Context context;
    /**
     * Read once at construction and sent as the "version" field in each JSON-format request.
     */
    private String versionName;

    public PassportClient(Context context) {
        this.context = context;
        this.versionName = DataService.getLocalVersionName(context);
    }

    /**
     * Creates a new client on every call; nothing is cached, so synchronized only serialises
     * construction.
     */
    public synchronized static PassportClient getInstance(Context context) {
        PassportClient ppc = new PassportClient(context);
        return ppc;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. Closing the
     * ByteArrayOutputStream releases nothing; the caller still closes inStream.
     */
    private byte[] readStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }

    /**
     * On success the CountLabel count comes from the State element and the label from Msg. Any
     * exception, including a null userMail or an empty reply, returns null.
     */
    public CountLabel register(String username, String password, String userMail) {
        CountLabel countLabel = null;

        try {
            Random random = new Random();
            // Six digits with leading zeros, for example 4821 becomes "004821"; the same key is
            // sent as RandomKey so the server can rebuild the hash.
            String randomKey = String.format("%06d", random.nextInt(1000000));
            String validateKey = "";
            // A mail value starting with "@" is left out of the hashed text, so only password,
            // random key and username are hashed.
            if (userMail.startsWith("@")) {
                validateKey = MD5.MD5_32(password + randomKey + "" + username);
            } else {
                validateKey = MD5.MD5_32(password + randomKey + userMail + username);
            }
            // Keeps the ten characters at indexes 13 to 22 of the digest, lowercased; a shorter
            // digest throws and ends as null below.
            validateKey = validateKey.substring(13, 23).toLowerCase();

            Bundle bundle = new Bundle();
            bundle.putString("UserName", username);
            bundle.putString("PassWord", password);
            bundle.putString("UserMail", userMail);
            bundle.putString("RandomKey", randomKey);
            bundle.putString("ValidateKey", validateKey);
            bundle.putString("ReturnURL", "");

            bundle.putString("appid", context.getPackageName());
            bundle.putString("appver", DeviceInfo.getAppVersionName(context));
            bundle.putString("appplt", "aph");
            bundle.putString("from", "aph");

            String httpResult = HttpUtils
                    .httpPost("https://api.passport.example/HFormReg.do",
                            bundle).getData();

            // Created before parsing, so elements missing from the reply leave their fields unset
            // rather than failing.
            countLabel = new CountLabel();
            RegisterResponseHandler registerResponseHandler = new RegisterResponseHandler(this, countLabel);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            xmlReader.setContentHandler(registerResponseHandler);
            xmlReader.parse(new InputSource(new StringReader(httpResult)));
        } catch (Exception e) {
            LogUtils.error((e != null && e.toString() != null) ? e.toString()
                    : "Exception");
            countLabel = null;
        }

        return countLabel;
    }

    // registration without validate key, uses check code
    public CountLabel registerUsername(String[] params) {
        CountLabel countLabel = null;
        JSONObject json;
        String str = null;
        String result = null;
        String url = "https://api.passport.example/register/username.do";
        try {
            Bundle bundle = new Bundle();

            // Values are URL-encoded before they go into the bundle, and the message in the reply
            // is URL-decoded below.
            bundle.putString("username",
                    URLEncoder.encode(params[0], "UTF-8"));
            bundle.putString("password",
                    URLEncoder.encode(params[1], "UTF-8"));
            bundle.putString("usermail",
                    URLEncoder.encode(params[2], "UTF-8"));
            bundle.putString("checkcode",
                    URLEncoder.encode(params[3], "UTF-8"));
            bundle.putString("guid", URLEncoder.encode(params[4], "UTF-8"));
            bundle.putString("from",
                    URLEncoder.encode(getPlatformTag(), "UTF-8"));
            bundle.putString("version", URLEncoder.encode(versionName, "UTF-8"));
            bundle.putString("format",
                    URLEncoder.encode("json", "UTF-8"));

            str = HttpUtils.httpPost(url, bundle).getData();

            if (TextUtils.isEmpty(str)) {
                return null;
            }
            countLabel = new CountLabel();
            json = new JSONObject(str);
            int errorCode = json.getInt("errorCode");
            result = URLDecoder.decode(json.getString("message"), "UTF-8");
            if (TextUtils.isEmpty(result)) {
                countLabel = null;
            } else {
                countLabel.setLabel(result);
                countLabel.setCount(errorCode);
            }

        } catch (Exception e) {
            LogUtils.error((e != null && e.toString() != null) ? e.toString()
                    : "Exception");
            countLabel = null;
        }

        return countLabel;

    }

    /**
     * Maps DataCommon.platform to the short tag sent as "from": pad "apd", phone-like "aph",
     * TV-like "atv", box "box"; any other platform gives "unknown".
     */
    public String getPlatformTag() {
        String tag = "unknown";

        switch (DataCommon.platform) {
            case ANDROID_PAD:
                tag = "apd";
                break;
            case ANDROID_PHONE:
            case ANDROID3:
            case IPHONE3:
                tag = "aph";
                break;
            case ANDROID_TV:
            case SILVERLIGHT:
            case ANDROID_TV3:
            case HONEY:
                tag = "atv";
                break;
            case PPBOX:
                tag = "box";
                break;
            default:
                break;
        }

        return tag;
    }

    /**
     * Issues a GET with a 5-second read timeout and no context, then reads the whole body into
     * memory. The stream is closed before the connection is disconnected, and IOException reaches
     * the caller.
     */
    public byte[] downloadBytes(String url) throws IOException {
        URL checkcodeUrl = new URL(url);

        HttpURLConnection conn = (HttpURLConnection) UnicomHttpUtil.getConntion(url, null);
        try {
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            InputStream inStream = conn.getInputStream();
            try {
                byte[] data = readStream(inStream);
                return data;
            } finally {
                inStream.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 获取GUID
     */
    public Bundle fetchGuid() {
        Bundle bundle = new Bundle();
        String url = "https://api.passport.example/v3/checkcode/guid.do";

        try {
            Bundle bundle1 = new Bundle();
            bundle1.putString("from",
                    URLEncoder.encode(getPlatformTag(), "UTF-8"));
            bundle1.putString("version",
                    URLEncoder.encode(versionName, "UTF-8"));
            bundle1.putString("format",
                    URLEncoder.encode("json", "UTF-8"));
            String result = HttpUtils.httpPost(url, bundle1).getData();
            if (TextUtils.isEmpty(result)) {
                bundle = null;
            } else {
                JSONObject json;
                json = new JSONObject(result);

                int errorCode = json.getInt("errorCode");
                String guid = json.getString("result");
                String message = json.getString("message");

                if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(message)) {
                    bundle = null;
                } else {
                    bundle.putInt("errorCode", errorCode);
                    bundle.putString("guid", guid);
                    bundle.putString("message", message);
                }
            }
        } catch (Exception e) {
            LogUtils.error((e != null && e.toString() != null) ? e.toString()
                    : "Exception");
            bundle = null;
        }

        return bundle;
    }

    /**
     * 获取验证码
     */
    public BadgeItem fetchCheckCode() {
        // Returns null when the GUID fetch fails or gives no guid. Otherwise level holds errorCode
        // and hint holds the guid. Only errorCode 0 triggers the image download and sets the icon;
        // any other code puts the server message in the label and downloads no image.
        BadgeItem checkcodeBadge = new BadgeItem();
        String baseUrl = "https://api.passport.example/v3/checkcode/image.do";
        Bundle bundle = fetchGuid();

        if (null == bundle) {
            checkcodeBadge = null;
        } else {
            String guid = bundle.getString("guid");
            if (TextUtils.isEmpty(guid)) {
                checkcodeBadge = null;
            } else {
                int errorCode = bundle.getInt("errorCode");
                checkcodeBadge.setLevel(errorCode);
                checkcodeBadge.setHint(guid);
                if (0 == errorCode) {
                    Bitmap bm;
                    try {
                        // The query string looks like guid=abc&from=aph&version=1.0, with each
                        // value URL-encoded.
                        String salt = "guid="
                                + URLEncoder.encode(guid, "UTF-8") + "&from="
                                + URLEncoder.encode(getPlatformTag(), "UTF-8")
                                + "&version="
                                + URLEncoder.encode(versionName, "UTF-8");
                        try {
                            // An IOException here returns null at once instead of falling through
                            // to the outer handler. BitmapFactory returns null for undecodable
                            // bytes, so the icon may be null.
                            byte[] data = downloadBytes(baseUrl + "?" + salt);
                            bm = BitmapFactory.decodeByteArray(data, 0,
                                    data.length);
                        } catch (IOException e) {
                            LogUtils.error((e != null && e.toString() != null) ? e
                                    .toString() : "Exception");
                            return null;
                        }

                        checkcodeBadge.setIcon(bm);
                    } catch (Exception e) {
                        LogUtils.error((e != null && e.toString() != null) ? e
                                .toString() : "Exception");
                        checkcodeBadge = null;
                    }
                } else {
                    String message = bundle.getString("message");
                    checkcodeBadge.setLabel(message);
                }
            }
        }
        return checkcodeBadge;
    }

}

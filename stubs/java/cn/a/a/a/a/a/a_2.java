// Stand-in for cn.a.a.a.a.a.a_2, the (obfuscated) AdMaster tracking SDK: a() is its shared
// instance, a(url) tracks an exposure and b(url) a click. Each URL is sent as a plain GET on a
// background thread.
package cn.a.a.a.a.a;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(String url) {
        send(url);
    }

    public void b(String url) {
        send(url);
    }

    private static void send(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    Log.d("AdMaster", url + " " + c.getResponseCode());
                    c.disconnect();
                } catch (Exception e) {
                    Log.d("AdMaster", url + " " + e);
                }
            }
        }).start();
    }
}

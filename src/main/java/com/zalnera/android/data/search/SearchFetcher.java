/*
 * Fetches keyword suggestions as a SearchSection, looking first in a shared in-memory cache and
 * then asking the search API. The static cache is shared by every instance and guarded by
 * synchronizing on it, while the network call runs outside that lock. The request carries the key,
 * fixed flags, the client config's fm and a VIP flag when a config exists, and PPI values added by
 * PpiManager.
 */
package com.zalnera.android.data.search;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.PpiManager;
import com.zalnera.android.data.database.AppDatabase;
import com.zalnera.android.data.database.DatabaseSettings;
import com.zalnera.android.data.search.model.SearchSection;
import com.zalnera.android.data.way.ClientConfig;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class SearchFetcher {
    /**
     * Static and shared across instances. Its values are soft references, so the collector may
     * clear a section under memory pressure and leave a dead key behind; search removes such a key
     * when it meets it.
     */
    private static LinkedHashMap<String, SoftReference<SearchSection>> searchCache = new SearchCache(100);
    private Context context;

    public SearchFetcher(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the HTTP body is null, or when it is not a JSON array that
     * SearchSection.fromJson accepts. fromJson also gives null for an empty label.
     */
    public SearchSection search(String currentKey) {
        SearchSection data = null;
        synchronized (searchCache) {
            SoftReference<SearchSection> tmpCash = searchCache.get(currentKey);
            if (null != tmpCash) {
                data = tmpCash.get();

                if (null != data) {
                    //将命中数据再次放入链头
                    searchCache.remove(currentKey);
                    searchCache.put(currentKey, new SoftReference<SearchSection>(data));
                    return data;
                } else {
                    // The soft reference was cleared, so the dead entry is dropped and the lookup
                    // falls through to the network.
                    searchCache.remove(currentKey);
                }
            }
        }

        Bundle map = new Bundle();
        map.putString("q", currentKey);
        map.putString("cm", "box");

        // get fm parameters
        ClientConfig clientConfig = AppDatabase.getInstance(context).getClientConfig();
        if (clientConfig != null) {
            // fm is sent only when it parses as an int, and then as its decimal form; e.g. "12a"
            // throws, is swallowed, and no fm parameter is added.
            int fm = 0;
            try {
                fm = Integer.parseInt(clientConfig.fm);
                map.putString("fm", new StringBuilder(String.valueOf(fm)).toString());
            } catch (Exception e) {
            }
            int vipType = ParseUtil.parseInt(DatabaseSettings.getValue(context));

            // A stored VIP type of 1 or more sends vipdis=1, while 0 or below sends 0.
            String vipDis = vipType >= 1 ? "1" : "0";
            map.putString("vipdis", new StringBuilder(String.valueOf(vipDis)).toString());
        }

        PpiManager.addPpiToBundle(map, context);
        map.putString("hasVirtual", "1");
        map.putString("cnt", "10");

        String searchUrl = "http://searchapi.pptv.com/query/nt";

        String strJSON = HttpUtils.httpGets(searchUrl, map).getData();

        if (null == strJSON)
            return null;

        try {
            JSONArray json = new JSONArray(strJSON);
            data = SearchSection.fromJson(json);
        } catch (Exception e) {
            return null;
        }

        return data;
    }


}

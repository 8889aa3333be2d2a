/*
 * Posts a unified search request as JSON to the search API and parses the reply into a
 * SearchResult. The constructor calls fillJson on the SearchRequest once. request later sends that
 * object's toString as the POST body, reads the reply and hands it to parseResponse. Network, IO
 * and parse failures are logged and give null.
 */
package com.zalnera.android.data.search;

import com.zalnera.android.data.search.model.SearchResult;
import com.zalnera.android.data.search2.SearchRequest;
import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UniSearchRequest {

    private SearchRequest params;

    /**
     * params must be non-null, because fillJson is called on it right away.
     */
    public UniSearchRequest(SearchRequest params) {
        this.params = params;
        this.params.fillJson();
    }

    /**
     * Gives a result only when errorCode is 0; a nonzero code logs msg and gives null. Malformed
     * JSON, a missing errorCode, or a nonzero code with no msg throws JSONException, which is
     * printed, and the result is also null. With errorCode 0 but no result object,
     * SearchResult.fromJson gets null and returns null.
     */
    private SearchResult parseResponse(String response) {
        SearchResult result = null;
        try {
            JSONObject json = new JSONObject(response);
            int errorCode = json.getInt("errorCode");
            if (errorCode == 0) {
                JSONObject jsonResult = json.optJSONObject("result");
                result = SearchResult.fromJson(jsonResult);
            } else {
                LogUtils.error("search request message : " + json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Connect and read timeouts are 30000 ms each. The body is written after connect, and the
     * reply is read fully before parsing. disconnect runs again in finally, so the connection is
     * released even when writing or reading throws.
     */
    public SearchResult request() {
        SearchResult result = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://so.api.pptv.com/uniSearch.api");

            connection = HttpUtils.openConnection(url);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.connect();

            String json = params.toString();
            LogUtils.verbose(json);
            connection.getOutputStream().write(json.getBytes());
            connection.getOutputStream().flush();
            connection.getOutputStream().close();
            String response = BaseHandler.readStream(connection.getInputStream());
            connection.disconnect();
            result = parseResponse(response);

        } catch (Exception e) {
            LogUtils.error(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

}

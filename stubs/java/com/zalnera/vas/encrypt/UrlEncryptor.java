// Stand-in for com.zalnera.vas.encrypt.UrlEncryptor of the maker's outside VAS encryption SDK,
// whose cipher is not available. The parameters travel Base64-encoded in one query parameter
// named by the key, on the given base URL or else on the VAS statistics host.
package com.zalnera.vas.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UrlEncryptor {

    private static final String VAS_URL = "http://vas.example/stat";

    public UrlEncryptor(ClientType clientType) {
    }

    public String encrypt(Object baseUrl, Map.Entry[] params, String key) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry param : params) {
            query.append(query.length() > 0 ? "&" : "").append(param.getKey()).append('=').append(param.getValue());
        }
        String data = Base64.encodeToString(query.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        return (baseUrl != null ? baseUrl : VAS_URL) + "?" + key + "=" + data;
    }
}

// Stand-in for com.zalnera.dac.core.UrlBuilder of the maker's outside DAC statistics SDK, whose
// URL format is not available. It builds a GET on the DAC host: the query parameters as they
// are, then the extra parameters, then the requesting client when one is given; values are
// URL-encoded.
package com.zalnera.dac.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlBuilder {

    private static final String DAC_URL = "http://dac.example/1.html";

    private final ClientType clientType;

    public UrlBuilder(ClientType clientType) {
        this.clientType = clientType;
    }

    public String build(Map.Entry[] extraParams, Map.Entry[] queryParams, String requestClient) {
        StringBuilder url = new StringBuilder(DAC_URL).append("?type=").append(clientType);
        try {
            for (Map.Entry[] params : new Map.Entry[][] {queryParams, extraParams}) {
                for (Map.Entry param : params) {
                    url.append('&').append(param.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
            }
            if (requestClient != null) {
                url.append("&client=").append(URLEncoder.encode(requestClient, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}

// Stand-in for the account SDK's com.bytedance.sdk.veaccount.UrlBuilder: appends URL-encoded business parameters
// to a base URL's query.
package com.bytedance.sdk.veaccount;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    private final StringBuilder url;

    public UrlBuilder(String baseUrl) {
        url = new StringBuilder(baseUrl == null ? "" : baseUrl);
    }

    public void addBusinessParam(String name, String value) {
        if (name == null || name.isEmpty()) return;
        url.append(url.indexOf("?") >= 0 ? '&' : '?').append(encode(name)).append('=').append(encode(value == null ? "" : value));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return url.toString();
    }
}

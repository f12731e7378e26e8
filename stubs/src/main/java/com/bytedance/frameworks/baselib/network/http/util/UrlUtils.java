// Stand-in for the vendor HTTP stack (com.bytedance.frameworks.baselib.network.http.util.UrlUtils), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** The URI of url, or null where url is no valid URI. */
    public static URI safeCreateUri(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Splits an absolute URL into its endpoint ("scheme://authority") and path, and puts each query
     * parameter, decoded, into params.
     */
    public static Pair<String, String> parseUrl(String url, Map<String, String> params) {
        URI uri = URI.create(url);
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return new Pair<>(uri.getScheme() + "://" + uri.getRawAuthority(), path);
    }
}

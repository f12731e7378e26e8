// Stand-in for the vendor utility library's plain HTTP client (com.bytedance.common.utility.NetworkClient), not in the
// tree and not served by any registry: GET and POST over HttpURLConnection, the body read as UTF-8 text; a status outside
// 2xx throws CommonHttpException with that status.
package com.bytedance.common.utility;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class NetworkClient {
    private static final NetworkClient DEFAULT = new NetworkClient();
    private static final int TIMEOUT_MS = 15_000;

    /** Per-request options. */
    public static class ReqContext {
        /** Append the common parameters (NetworkParams) to the URL's query. */
        public boolean addCommonParams;
    }

    public static NetworkClient getDefault() {
        return DEFAULT;
    }

    public static byte[] compressWithgzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data == null ? new byte[0] : data);
        }
        return out.toByteArray();
    }

    public String get(String url, Map<String, String> headers, ReqContext ctx) throws CommonHttpException {
        return execute("GET", url, null, headers, ctx);
    }

    public String post(String url, byte[] body, Map<String, String> headers, ReqContext ctx) throws CommonHttpException {
        return execute("POST", url, body, headers, ctx);
    }

    private String execute(String method, String url, byte[] body, Map<String, String> headers, ReqContext ctx)
            throws CommonHttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(withCommonParams(url, ctx)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new CommonHttpException(code, method + " " + url + " answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new CommonHttpException(0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String withCommonParams(String url, ReqContext ctx) {
        if (ctx == null || !ctx.addCommonParams) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        NetworkParams.putCommonParams(params, true);
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(java.net.URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(java.net.URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            sep = '&';
        }
        return sb.toString();
    }
}

// Stand-in for the legacy AppLog SDK's HTTP helper (com.ss.android.common.applog.NetUtil): common query params, and
// POSTs over HttpURLConnection (gzip when asked) that return the response body. The SDK's encrypted send is its own
// scheme and is not had here: sendEncryptLog refuses with a RuntimeException, on which callers post plainly.
package com.ss.android.common.applog;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class NetUtil {
    private NetUtil() {
    }

    public static String addCommonParams(String url, boolean isApi) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("aid", String.valueOf(AppLog.getAppId()))
                .appendQueryParameter("device_platform", "android")
                .build().toString();
    }

    public static String sendEncryptLog(Object compressor, String url, byte[] data, Context context, boolean isDirty,
                                        String[] dataType, Map<String, String> headers, String origin,
                                        boolean mayCreateDeviceId, boolean addCommonParams) {
        throw new UnsupportedOperationException("encrypted log send is not available");
    }

    public static String doPost(String url, byte[] data, boolean compress, String contentType, boolean addCommonParams,
                                Map<String, String> headers, boolean mayCreateDeviceId, boolean isApi)
            throws Exception {
        String target = addCommonParams ? addCommonParams(url, isApi) : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(15_000);
            connection.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = data;
            if (compress) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(data);
                }
                body = zipped.toByteArray();
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    response.write(buffer, 0, n);
                }
                return new String(response.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}

// Stand-in for the account SDK's com.bytedance.sdk.veaccount.network.MelveRenAdapter, its transport over the
// app's network stack: plain HttpURLConnection here. GET and form POST send the request as given; a body longer
// than maxLength characters is cut there.
package com.bytedance.sdk.veaccount.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MelveRenAdapter implements INetWork {
    private static final String BOUNDARY = "----VEAccountBoundary";

    @Override
    public TTResponse executeGet(int maxLength, String url, List<TTHeader> headers) throws Exception {
        HttpURLConnection connection = open(url, "GET", headers);
        return read(connection, maxLength);
    }

    @Override
    public TTResponse executePost(int maxLength, String url, Map<String, String> data, List<TTHeader> headers) throws Exception {
        HttpURLConnection connection = open(url, "POST", headers);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder form = new StringBuilder();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(connection, maxLength);
    }

    @Override
    public TTResponse postFile(int maxLength, String url, Map<String, String> data, String formDataName, String filePath, List<TTHeader> headers) throws Exception {
        HttpURLConnection connection = open(url, "POST", headers);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try (OutputStream out = connection.getOutputStream()) {
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            File file = new File(filePath);
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formDataName + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return read(connection, maxLength);
    }

    @Override
    public int checkResponseException(Context context, Throwable e) {
        return e instanceof java.net.SocketTimeoutException ? -2 : -1;
    }

    private static HttpURLConnection open(String url, String method, List<TTHeader> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (headers != null) {
            for (TTHeader header : headers) connection.addRequestProperty(header.getName(), header.getValue());
        }
        return connection;
    }

    private static TTResponse read(HttpURLConnection connection, int maxLength) throws Exception {
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) > 0) bytes.write(buffer, 0, n);
            }
        }
        String body = bytes.toString("UTF-8");
        if (maxLength > 0 && body.length() > maxLength) body = body.substring(0, maxLength);
        List<TTHeader> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) continue;
            for (String value : entry.getValue()) headers.add(new TTHeader(entry.getKey(), value));
        }
        connection.disconnect();
        return new TTResponse(code, body, headers);
    }
}

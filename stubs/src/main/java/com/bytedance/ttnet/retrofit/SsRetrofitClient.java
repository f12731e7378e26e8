// Stand-in for the vendor HTTP stack (com.bytedance.ttnet.retrofit.SsRetrofitClient), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sends a request over HttpURLConnection, applying the RequestContext timeouts and redirect choice. */
public class SsRetrofitClient implements Client {
    @Override
    public Response execute(Request request) throws IOException {
        HttpRequestInfo info = new HttpRequestInfo();
        info.requestStart = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        request.getCancelHook().set(connection::disconnect);
        try {
            configure(connection, request);
            TypedOutput body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.mimeType());
                long length = body.length();
                if (length >= 0) {
                    connection.setFixedLengthStreamingMode(length);
                } else {
                    connection.setChunkedStreamingMode(0);
                }
                long sendStart = System.currentTimeMillis();
                try (OutputStream out = connection.getOutputStream()) {
                    body.writeTo(out);
                }
                info.sendTime = System.currentTimeMillis() - sendStart;
                info.sentByteCount = length;
            } else {
                info.sentByteCount = 0;
            }
            int status = connection.getResponseCode();
            info.ttfbMs = System.currentTimeMillis() - info.requestStart;
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    headers.add(new Header(entry.getKey(), value));
                }
            }
            long receiveStart = System.currentTimeMillis();
            byte[] bytes = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            info.receiveTime = System.currentTimeMillis() - receiveStart;
            info.receivedByteCount = bytes.length;
            info.requestEnd = System.currentTimeMillis();
            String contentType = connection.getContentType();
            return new Response(
                connection.getURL().toString(),
                status,
                connection.getResponseMessage(),
                headers,
                new TypedByteArray(contentType, bytes),
                info
            );
        } finally {
            request.getCancelHook().set(null);
            connection.disconnect();
        }
    }

    private static void configure(HttpURLConnection connection, Request request) throws IOException {
        connection.setRequestMethod(request.getMethod());
        for (Header header : request.getHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        Object extra = request.getExtraInfo();
        if (extra instanceof RequestContext) {
            RequestContext context = (RequestContext) extra;
            connection.setInstanceFollowRedirects(context.followRedirectInternal);
            long connect = context.socket_connect_timeout > 0 ? context.socket_connect_timeout : context.timeout_connect;
            long read = context.socket_read_timeout > 0 ? context.socket_read_timeout : context.timeout_read;
            if (read <= 0) {
                read = context.protect_timeout;
            }
            if (connect > 0) {
                connection.setConnectTimeout((int) Math.min(connect, Integer.MAX_VALUE));
            }
            if (read > 0) {
                connection.setReadTimeout((int) Math.min(read, Integer.MAX_VALUE));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }
}

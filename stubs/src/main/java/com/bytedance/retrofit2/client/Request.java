// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.client.Request), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.RetrofitMetrics;
import com.bytedance.retrofit2.mime.TypedOutput;
import java.io.Closeable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** One HTTP request: method, absolute URL, headers, body, the caller's tags and the transport's extra info. */
public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;
    private final Map<Class<?>, Object> tags;
    private final Object extraInfo;
    private final int priorityLevel;
    private final int requestPriorityLevel;
    private final AtomicReference<Closeable> cancelHook;
    private final RetrofitMetrics metrics;

    private Request(Builder builder) {
        method = builder.method;
        url = builder.url;
        headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        body = builder.body;
        tags = Collections.unmodifiableMap(new LinkedHashMap<>(builder.tags));
        extraInfo = builder.extraInfo;
        priorityLevel = builder.priorityLevel;
        requestPriorityLevel = builder.requestPriorityLevel;
        cancelHook = builder.cancelHook;
        metrics = builder.metrics;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The URL parsed, or null when it does not parse. */
    public URI getUri() {
        try {
            return new URI(url);
        } catch (URISyntaxException | NullPointerException e) {
            return null;
        }
    }

    /** The URL's path (without query), or null when the URL does not parse. */
    public String getPath() {
        try {
            return new URI(url).getPath();
        } catch (URISyntaxException | NullPointerException e) {
            return null;
        }
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }

    /** The body as an OkHttp body: this client keeps only its own body form, so there is none. */
    public okhttp3.RequestBody getRequestBody() {
        return null;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public int getRequestPriorityLevel() {
        return requestPriorityLevel;
    }

    /** The tag stored under exactly this type, or null. */
    public <T> T tag(Class<T> type) {
        return type.cast(tags.get(type));
    }

    /** Where the transport leaves the connection so that cancelling the call can close it. */
    public AtomicReference<Closeable> getCancelHook() {
        return cancelHook;
    }

    /** The call's metrics; a request rebuilt from this one keeps them. */
    public RetrofitMetrics getMetrics() {
        return metrics;
    }

    /** This client has no pure requests (requests that skip the interceptors): every request runs through them. */
    public boolean isPureRequest() {
        return false;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private final List<Header> headers = new ArrayList<>();
        private TypedOutput body;
        private final Map<Class<?>, Object> tags = new LinkedHashMap<>();
        private Object extraInfo;
        private int priorityLevel;
        private int requestPriorityLevel;
        private AtomicReference<Closeable> cancelHook = new AtomicReference<>();
        private RetrofitMetrics metrics = new RetrofitMetrics();

        public Builder() {
        }

        Builder(Request request) {
            method = request.method;
            url = request.url;
            headers.addAll(request.headers);
            body = request.body;
            tags.putAll(request.tags);
            extraInfo = request.extraInfo;
            priorityLevel = request.priorityLevel;
            requestPriorityLevel = request.requestPriorityLevel;
            cancelHook = request.cancelHook;
            metrics = request.metrics;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Replaces all headers with the given ones. */
        public Builder headers(List<Header> headers) {
            this.headers.clear();
            if (headers != null) {
                this.headers.addAll(headers);
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        public Builder body(TypedOutput body) {
            this.body = body;
            return this;
        }

        public Builder post(TypedOutput body) {
            return method("POST").body(body);
        }

        public <T> Builder tag(Class<? super T> type, T tag) {
            tags.put(type, tag);
            return this;
        }

        public Builder extraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder priorityLevel(int level) {
            priorityLevel = level;
            return this;
        }

        public Builder requestPriorityLevel(int level) {
            requestPriorityLevel = level;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}

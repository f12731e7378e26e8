// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.Retrofit), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.DELETE;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.HeaderMap;
import com.bytedance.retrofit2.http.PATCH;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PUT;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Tag;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.melveren.IHttpCallAuthThrottleControl;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.RequestContext;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Turns an annotated service interface into calls against one endpoint. */
public final class Retrofit {
    private final String endpoint;
    private final Client.Provider clientProvider;
    private final Executor httpExecutor;
    private final List<Interceptor> interceptors;

    private Retrofit(Builder builder) {
        endpoint = builder.endpoint;
        clientProvider = builder.clientProvider;
        httpExecutor = builder.httpExecutor;
        interceptors = new ArrayList<>(builder.interceptors);
    }

    public Executor httpExecutor() {
        return httpExecutor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return new ServiceCall<>(requestFor(method, args == null ? new Object[0] : args), bodyType(method));
        });
    }

    private Request requestFor(Method method, Object[] args) {
        Request.Builder builder = new Request.Builder();
        String path = "";
        String httpMethod = null;
        // When a method carries more than one HTTP method annotation, the last one read wins in
        // this stub, whereas Retrofit rejects such a method with an error.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof HTTP) {
                httpMethod = ((HTTP) annotation).method();
                path = ((HTTP) annotation).path();
            } else if (annotation instanceof GET) {
                httpMethod = "GET";
                path = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                httpMethod = "POST";
                path = ((POST) annotation).value();
            } else if (annotation instanceof PUT) {
                httpMethod = "PUT";
                path = ((PUT) annotation).value();
            } else if (annotation instanceof PATCH) {
                httpMethod = "PATCH";
                path = ((PATCH) annotation).value();
            } else if (annotation instanceof DELETE) {
                httpMethod = "DELETE";
                path = ((DELETE) annotation).value();
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("No HTTP method annotation on " + method.getName());
        }
        builder.method(httpMethod);
        StringBuilder query = new StringBuilder();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    path = (String) arg;
                } else if (annotation instanceof HeaderMap && arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                } else if (annotation instanceof HeaderList && arg != null) {
                    for (Object header : (List<?>) arg) {
                        builder.addHeader(((Header) header).getName(), ((Header) header).getValue());
                    }
                } else if (annotation instanceof QueryMap && arg != null) {
                    // A null @QueryMap argument is skipped in this stub; Retrofit throws for a
                    // null query map.
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8))
                            .append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
                    }
                } else if (annotation instanceof Body) {
                    // A null @Body argument is passed on as a null body here, where Retrofit
                    // throws for a null body parameter.
                    builder.body((TypedOutput) arg);
                } else if (annotation instanceof ExtraInfo) {
                    builder.extraInfo(arg);
                } else if (annotation instanceof Tag && arg != null) {
                    tag(builder, arg);
                }
            }
        }
        String url = URI.create(endpoint).resolve(path).toString();
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return builder.url(url).build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tag(Request.Builder builder, Object tag) {
        builder.tag((Class) tag.getClass(), tag);
    }

    private static Type bodyType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return TypedInput.class;
    }

    private final class ServiceCall<T> implements Call<T> {
        private final Request request;
        private final Type bodyType;
        private volatile boolean canceled;

        ServiceCall(Request request, Type bodyType) {
            this.request = request;
            this.bodyType = bodyType;
        }

        @Override
        public SsResponse<T> execute() throws Exception {
            IHttpCallAuthThrottleControl control = SsHttpCall.authThrottleControl();
            if (control != null) {
                control.checkAndBlockSyncRequest(request);
            }
            return runChain();
        }

        @Override
        public void enqueue(Callback<T> callback) {
            SsRunnable runnable = new SsRunnable(request.getMetrics()) {
                @Override
                public void run() {
                    SsResponse<T> response;
                    try {
                        response = runChain();
                    } catch (Throwable error) {
                        callback.onFailure(ServiceCall.this, error);
                        return;
                    }
                    callback.onResponse(ServiceCall.this, response);
                }
            };
            IHttpCallAuthThrottleControl control = SsHttpCall.authThrottleControl();
            // Each enqueued call gets a new daemon thread, and the callback runs on that same
            // thread; on Android, Retrofit delivers callbacks on the main thread by default.
            if (control == null || !control.checkAndBlockAsyncRequest(request, NEW_THREAD, runnable)) {
                NEW_THREAD.execute(runnable);
            }
        }

        private SsResponse<T> runChain() throws Exception {
            if (canceled) {
                throw new IOException("Canceled");
            }
            @SuppressWarnings("unchecked")
            SsResponse<T> response = (SsResponse<T>) new Chain(0, request).proceed(request);
            return response;
        }

        @Override
        public void cancel() {
            canceled = true;
            Closeable connection = request.getCancelHook().getAndSet(null);
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                    // The call fails with its own I/O error once the connection is gone.
                }
            }
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        private final class Chain implements Interceptor.Chain {
            private final int index;
            private final Request request;

            Chain(int index, Request request) {
                this.index = index;
                this.request = request;
            }

            @Override
            public Request request() {
                return request;
            }

            @Override
            public SsResponse<?> proceed(Request request) throws Exception {
                if (canceled) {
                    throw new IOException("Canceled");
                }
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(new Chain(index + 1, request));
                }
                return send(request);
            }
        }

        private SsResponse<T> send(Request request) throws IOException {
            Response raw = clientProvider.get().execute(request);
            boolean successful = raw.getStatus() >= 200 && raw.getStatus() < 300;
            Object extraInfo = request.getExtraInfo();
            boolean handlesResponse = extraInfo instanceof RequestContext && ((RequestContext) extraInfo).force_handle_response;
            if (!successful && !handlesResponse) {
                throw new HttpResponseException(raw.getStatus(), raw.getReason(), readString(raw.getBody()));
            }
            return successful
                ? new SsResponse<>(raw, convert(raw.getBody()), null)
                : new SsResponse<>(raw, null, raw.getBody());
        }

        @SuppressWarnings("unchecked")
        private T convert(TypedInput body) throws IOException {
            // No converters run in this stub. A Void body type gives null, String reads the body
            // as UTF-8, and any other type gets the raw TypedInput through an unchecked cast;
            // Retrofit converts bodies through its registered converter factories.
            if (bodyType == Void.class) {
                return null;
            }
            if (bodyType == String.class) {
                return (T) readString(body);
            }
            return (T) body;
        }
    }

    /** Each enqueued call runs on a new daemon thread. */
    private static final Executor NEW_THREAD = command -> {
        Thread thread = new Thread(command, "ss-call");
        thread.setDaemon(true);
        thread.start();
    };

    private static String readString(TypedInput body) throws IOException {
        if (body == null) {
            return null;
        }
        try (InputStream in = body.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    public static final class Builder {
        private String endpoint;
        private Client.Provider clientProvider;
        private Executor httpExecutor;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder client(Client.Provider provider) {
            this.clientProvider = provider;
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            this.httpExecutor = executor;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Retrofit build() {
            if (endpoint == null || clientProvider == null) {
                throw new IllegalStateException("Endpoint and client are required");
            }
            return new Retrofit(this);
        }
    }
}

// Stand-in for Capacitor's WebViewLocalServer (com.getcapacitor): answers the WebView's requests for local content.
// Prefixes mapped in PluginResourceMappingRegistry go first; then requests to the app's own host are served from
// the app's assets under public/ (a path without a file extension gets index.html in HTML5 mode). It also holds the
// provider of the user and device ids that the app sets for its Slardar context.
package com.getcapacitor;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collections;

public class WebViewLocalServer {

    /** The user and device ids of the app's Slardar context. */
    public interface SlardarContextProvider {
        String getUserId();

        String getDeviceId();
    }

    private static volatile SlardarContextProvider slardarContextProvider;

    public static void setSlardarContextProvider(SlardarContextProvider provider) {
        slardarContextProvider = provider;
    }

    public static SlardarContextProvider getSlardarContextProvider() {
        return slardarContextProvider;
    }

    private static final String ASSET_ROOT = "public";

    private final Context context;
    private final CapConfig config;

    public WebViewLocalServer(Context context, CapConfig config) {
        this.context = context;
        this.config = config;
    }

    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        WebResourceResponse mapped = PluginResourceMappingRegistry.getInstance().shouldInterceptRequest(request);
        if (mapped != null) {
            return mapped;
        }
        Uri url = request.getUrl();
        if (url == null || !config.getHostname().equalsIgnoreCase(url.getHost())
            || !config.getAndroidScheme().equalsIgnoreCase(url.getScheme())) {
            return null;
        }
        String path = url.getPath() == null || url.getPath().isEmpty() || url.getPath().equals("/")
            ? "/index.html" : url.getPath();
        if (config.isHTML5Mode() && !path.substring(path.lastIndexOf('/') + 1).contains(".")) {
            path = "/index.html";
        }
        try {
            InputStream body = context.getAssets().open(ASSET_ROOT + path);
            String mime = URLConnection.guessContentTypeFromName(path);
            if (path.endsWith(".js") || path.endsWith(".mjs")) {
                mime = "application/javascript";
            } else if (path.endsWith(".css")) {
                mime = "text/css";
            }
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "utf-8", 200, "OK",
                Collections.singletonMap("Cache-Control", "no-cache"), body);
        } catch (IOException e) {
            return new WebResourceResponse("text/plain", "utf-8", 404, "Not Found", Collections.emptyMap(), null);
        }
    }
}

// Stand-in for Capacitor's CapConfig (com.getcapacitor), written from the web shell's activity: the bridge's settings,
// read by loadDefault from the app's assets/capacitor.config.json (server.*, then android.* over the top-level keys)
// or set through the Builder.
package com.getcapacitor;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;

public class CapConfig {

    private final boolean html5mode;
    private final String serverUrl;
    private final String errorPath;
    private final String hostname;
    private final String startPath;
    private final String androidScheme;
    private final String[] allowNavigation;
    private final String overriddenUserAgentString;
    private final String appendedUserAgentString;
    private final String backgroundColor;
    private final boolean allowMixedContent;
    private final boolean captureInput;
    private final boolean useLegacyBridge;
    private final boolean resolveServiceWorkerRequests;
    private final boolean webContentsDebuggingEnabled;
    private final boolean zoomableWebView;
    private final boolean loggingEnabled;
    private final boolean initialFocus;
    private final JSONObject pluginsConfiguration;

    private CapConfig(Builder b) {
        html5mode = b.html5mode;
        serverUrl = b.serverUrl;
        errorPath = b.errorPath;
        hostname = b.hostname;
        startPath = b.startPath;
        androidScheme = b.androidScheme;
        allowNavigation = b.allowNavigation;
        overriddenUserAgentString = b.overriddenUserAgentString;
        appendedUserAgentString = b.appendedUserAgentString;
        backgroundColor = b.backgroundColor;
        allowMixedContent = b.allowMixedContent;
        captureInput = b.captureInput;
        useLegacyBridge = b.useLegacyBridge;
        resolveServiceWorkerRequests = b.resolveServiceWorkerRequests;
        webContentsDebuggingEnabled = b.webContentsDebuggingEnabled;
        zoomableWebView = b.zoomableWebView;
        loggingEnabled = b.loggingEnabled;
        initialFocus = b.initialFocus;
        pluginsConfiguration = b.pluginsConfiguration;
    }

    /** The settings of assets/capacitor.config.json; a missing or unreadable file gives the defaults. */
    public static CapConfig loadDefault(Context context) {
        Builder b = new Builder(context);
        JSONObject root = new JSONObject();
        try (InputStream input = context.getAssets().open("capacitor.config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            root = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception ignored) {
            // no config file: defaults
        }
        JSONObject server = root.optJSONObject("server") == null ? new JSONObject() : root.optJSONObject("server");
        JSONObject android = root.optJSONObject("android") == null ? new JSONObject() : root.optJSONObject("android");
        b.html5mode = server.optBoolean("html5mode", b.html5mode);
        b.serverUrl = server.optString("url", null);
        b.errorPath = server.optString("errorPath", null);
        b.hostname = server.optString("hostname", b.hostname);
        b.androidScheme = server.optString("androidScheme", b.androidScheme);
        JSONArray navigation = server.optJSONArray("allowNavigation");
        if (navigation != null) {
            b.allowNavigation = new String[navigation.length()];
            for (int i = 0; i < navigation.length(); i++) {
                b.allowNavigation[i] = navigation.optString(i);
            }
        }
        b.overriddenUserAgentString = string(android, root, "overrideUserAgent");
        b.appendedUserAgentString = string(android, root, "appendUserAgent");
        b.backgroundColor = string(android, root, "backgroundColor");
        b.allowMixedContent = android.optBoolean("allowMixedContent", false);
        b.captureInput = android.optBoolean("captureInput", false);
        b.useLegacyBridge = android.optBoolean("useLegacyBridge", false);
        b.resolveServiceWorkerRequests = android.optBoolean("resolveServiceWorkerRequests", true);
        // A missing key gives false in this stub, whereas Capacitor falls back to whether the app
        // is debuggable.
        b.webContentsDebuggingEnabled = android.optBoolean("webContentsDebuggingEnabled", false);
        b.zoomableWebView = android.optBoolean("zoomEnabled", root.optBoolean("zoomEnabled", false));
        // Here any value except "none", a missing value included, turns logging on; Capacitor
        // turns it on for "debug" or a missing value only in a debuggable build.
        b.loggingEnabled = !"none".equals(string(android, root, "loggingBehavior"));
        b.initialFocus = android.optBoolean("initialFocus", true);
        if (root.optJSONObject("plugins") != null) {
            b.pluginsConfiguration = root.optJSONObject("plugins");
        }
        return b.create();
    }

    private static String string(JSONObject android, JSONObject root, String key) {
        String value = android.optString(key, null);
        return value != null ? value : root.optString(key, null);
    }

    public boolean isHTML5Mode() { return html5mode; }
    public String getServerUrl() { return serverUrl; }
    public String getErrorPath() { return errorPath; }
    public String getHostname() { return hostname; }
    public String getStartPath() { return startPath; }
    public String getAndroidScheme() { return androidScheme; }
    public String[] getAllowNavigation() { return allowNavigation; }
    public String getOverriddenUserAgentString() { return overriddenUserAgentString; }
    public String getAppendedUserAgentString() { return appendedUserAgentString; }
    public String getBackgroundColor() { return backgroundColor; }
    public boolean isMixedContentAllowed() { return allowMixedContent; }
    public boolean isInputCaptured() { return captureInput; }
    public boolean isUsingLegacyBridge() { return useLegacyBridge; }
    public boolean isResolveServiceWorkerRequests() { return resolveServiceWorkerRequests; }
    public boolean isWebContentsDebuggingEnabled() { return webContentsDebuggingEnabled; }
    public boolean isZoomableWebView() { return zoomableWebView; }
    public boolean isLoggingEnabled() { return loggingEnabled; }
    public boolean isInitialFocus() { return initialFocus; }

    /** The "plugins" section's entry for one plug-in id, empty when it has none. */
    public JSObject getPluginConfiguration(String pluginId) {
        // Capacitor returns a PluginConfig wrapping this entry; this stub returns a JSObject copy
        // of it instead.
        JSONObject entry = pluginsConfiguration.optJSONObject(pluginId);
        try {
            return entry == null ? new JSObject() : JSObject.fromJSONObject(entry);
        } catch (org.json.JSONException e) {
            return new JSObject();
        }
    }

    public static class Builder {
        private boolean html5mode = true;
        private String serverUrl;
        private String errorPath;
        private String hostname = "localhost";
        private String startPath;
        private String androidScheme = "https";
        private String[] allowNavigation;
        private String overriddenUserAgentString;
        private String appendedUserAgentString;
        private String backgroundColor;
        private boolean allowMixedContent;
        private boolean captureInput;
        private boolean useLegacyBridge;
        private boolean resolveServiceWorkerRequests = true;
        private boolean webContentsDebuggingEnabled;
        private boolean zoomableWebView;
        private boolean loggingEnabled = true;
        private boolean initialFocus = true;
        private JSONObject pluginsConfiguration = new JSONObject();

        /**
         * This stub ignores the context, unlike Capacitor, whose Builder uses it so that web
         * contents debugging defaults to on when the app is debuggable.
         */
        public Builder(Context context) {}

        public Builder setHTML5mode(boolean html5mode) { this.html5mode = html5mode; return this; }
        public Builder setServerUrl(String serverUrl) { this.serverUrl = serverUrl; return this; }
        public Builder setErrorPath(String errorPath) { this.errorPath = errorPath; return this; }
        public Builder setHostname(String hostname) { this.hostname = hostname; return this; }
        public Builder setStartPath(String startPath) { this.startPath = startPath; return this; }
        public Builder setAndroidScheme(String androidScheme) { this.androidScheme = androidScheme; return this; }
        public Builder setAllowNavigation(String[] allowNavigation) { this.allowNavigation = allowNavigation; return this; }
        public Builder setOverriddenUserAgentString(String value) { this.overriddenUserAgentString = value; return this; }
        public Builder setAppendedUserAgentString(String value) { this.appendedUserAgentString = value; return this; }
        public Builder setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; return this; }
        public Builder setAllowMixedContent(boolean value) { this.allowMixedContent = value; return this; }
        public Builder setCaptureInput(boolean value) { this.captureInput = value; return this; }
        public Builder setUseLegacyBridge(boolean value) { this.useLegacyBridge = value; return this; }
        public Builder setResolveServiceWorkerRequests(boolean value) { this.resolveServiceWorkerRequests = value; return this; }
        public Builder setWebContentsDebuggingEnabled(boolean value) { this.webContentsDebuggingEnabled = value; return this; }
        public Builder setZoomableWebView(boolean value) { this.zoomableWebView = value; return this; }
        public Builder setLoggingEnabled(boolean value) { this.loggingEnabled = value; return this; }
        public Builder setInitialFocus(boolean value) { this.initialFocus = value; return this; }
        public Builder setPluginsConfiguration(JSONObject value) {
            this.pluginsConfiguration = value == null ? new JSONObject() : value;
            return this;
        }

        public CapConfig create() {
            return new CapConfig(this);
        }
    }
}

// Stand-in for Capacitor's Bridge (com.getcapacitor), written from the tree's callers (the web shell's activity, its
// recovery manager and the plug-ins). It registers each @CapacitorPlugin class, runs a call's @PluginMethod on its own
// plug-in thread and hands the result back to the caller (the web page, through the "androidBridge" JavaScript
// interface and window.Capacitor.fromNative, or any PluginCall.ResultListener), carries permission requests and
// activity results back to the plug-in's callbacks, holds the WebView with its listeners and local server, and keeps
// the counts its diagnostics report.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.PermissionCallback;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Bridge {

    public static final String TAG = "Capacitor";
    static final int ACTIVITY_RESULT_REQUEST_CODE = 0x4341;
    private static final int PERMISSION_REQUEST_CODE_BASE = 0x4342;

    /** A plug-in call waiting for a permission answer or an activity result. */
    private static final class Pending {
        final Plugin plugin;
        final PluginCall call;
        final String callbackName;

        Pending(Plugin plugin, PluginCall call, String callbackName) {
            this.plugin = plugin;
            this.call = call;
            this.callbackName = callbackName;
        }
    }

    private final AppCompatActivity activity;
    private final Context context;
    private final CapConfig config;
    private final Map<String, PluginHandle> plugins = new LinkedHashMap<>();
    private final HandlerThread taskThread = new HandlerThread("CapacitorPlugins");
    private final Handler taskHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<WebViewListener> webViewListeners = new CopyOnWriteArrayList<>();
    private final Set<PluginCall> retainedCalls = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Pending> permissionRequests = new HashMap<>();
    private final Set<String> deniedPermissions = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextPermissionRequest = new AtomicInteger(PERMISSION_REQUEST_CODE_BASE);
    private final WebViewLocalServer localServer;
    private volatile Pending pendingActivityResult;
    private WebView webView;

    public Bridge(AppCompatActivity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses, CapConfig config) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.config = config == null ? CapConfig.loadDefault(activity) : config;
        this.webView = webView;
        this.localServer = new WebViewLocalServer(activity, this.config);
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper());
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            registerPlugin(pluginClass);
        }
        if (webView != null) {
            setUpWebView(webView);
            webView.loadUrl(getAppUrl());
        }
    }

    public Context getContext() {
        return context;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public CapConfig getConfig() {
        return config;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getServerUrl() {
        return config.getServerUrl();
    }

    /** The address the app's own pages are served from. */
    public String getLocalUrl() {
        return config.getAndroidScheme() + "://" + config.getHostname();
    }

    public String getAppUrl() {
        String base = getServerUrl() == null || getServerUrl().isEmpty() ? getLocalUrl() : getServerUrl();
        String start = config.getStartPath();
        if (start == null || start.isEmpty()) {
            return base;
        }
        return base.replaceAll("/+$", "") + (start.startsWith("/") ? start : "/" + start);
    }

    // ---------------------------------------------------------------- plug-ins and calls

    /** Creates and loads the plug-in; a class that cannot be created is logged and left out. */
    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        try {
            PluginHandle handle = new PluginHandle(this, pluginClass);
            plugins.put(handle.getId(), handle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to register plugin " + pluginClass.getName(), e);
        }
    }

    public PluginHandle getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    /** Runs the plug-in's method on the plug-in thread; an unknown plug-in or method rejects the call. */
    public void callPluginMethod(String pluginId, String methodName, PluginCall call) {
        PluginHandle handle = plugins.get(pluginId);
        if (handle == null) {
            call.reject("\"" + pluginId + "\" plugin is not implemented on android", "UNIMPLEMENTED");
            return;
        }
        if (!handle.hasMethod(methodName)) {
            call.reject("\"" + pluginId + "." + methodName + "()\" is not implemented on android", "UNIMPLEMENTED");
            return;
        }
        execute(() -> {
            try {
                handle.invoke(methodName, call);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                call.reject(String.valueOf(cause.getMessage()), cause instanceof Exception ? (Exception) cause : e);
            } catch (Exception e) {
                call.reject(String.valueOf(e.getMessage()), e);
            }
        });
    }

    public void execute(Runnable runnable) {
        taskHandler.post(runnable);
    }

    public void executeOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Keeps a call that answers later (a listener, a pending request) counted until it is released. */
    public void saveCall(PluginCall call) {
        retainedCalls.add(call);
    }

    public void releaseCall(PluginCall call) {
        retainedCalls.remove(call);
    }

    public int getRetainedPluginCallCountForDiagnostics() {
        return retainedCalls.size();
    }

    /** The id of the plug-in waiting for an activity result, or "" when none is. */
    public String getPendingActivityResultPluginForDiagnostics() {
        Pending pending = pendingActivityResult;
        return pending == null ? "" : pending.plugin.getPluginHandle().getId();
    }

    // ---------------------------------------------------------------- permissions

    PermissionState getPermissionState(String[] strings) {
        PermissionState state = PermissionState.GRANTED;
        for (String permission : strings) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                state = PermissionState.PROMPT_WITH_RATIONALE;
            } else if (state == PermissionState.GRANTED) {
                state = deniedPermissions.contains(permission) ? PermissionState.DENIED : PermissionState.PROMPT;
            }
        }
        return state;
    }

    void requestPermissions(Plugin plugin, PluginCall call, String[] strings, String callbackName) {
        // Unlike Capacitor, which requests permissions through an ActivityResultLauncher that each
        // plug-in registers, this stub calls ActivityCompat.requestPermissions with its own
        // request code from a rising counter. The @PermissionCallback runs only when the activity
        // passes its answer to onRequestPermissionsResult; a code not in the map returns false
        // there.
        int requestCode = nextPermissionRequest.getAndIncrement();
        synchronized (permissionRequests) {
            permissionRequests.put(requestCode, new Pending(plugin, call, callbackName));
        }
        saveCall(call);
        executeOnMainThread(() -> ActivityCompat.requestPermissions(activity, strings, requestCode));
    }

    /** The activity's answer to a request: the plug-in's @PermissionCallback runs with the call. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Pending pending;
        synchronized (permissionRequests) {
            pending = permissionRequests.remove(requestCode);
        }
        if (pending == null) {
            return false;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.remove(permissions[i]);
            } else {
                deniedPermissions.add(permissions[i]);
            }
        }
        releaseCall(pending.call);
        runCallback(pending, PermissionCallback.class, pending.call);
        return true;
    }

    // ---------------------------------------------------------------- activity results

    void startActivityForPluginWithResult(Plugin plugin, PluginCall call, Intent intent, String callbackName) {
        // Unlike Capacitor, which launches through an ActivityResultLauncher that each plug-in
        // registers for its @ActivityCallback methods, this stub uses startActivityForResult with
        // one fixed request code and keeps a single pending call. A second start before the first
        // result comes back replaces the first pending call, and that first call stays counted in
        // retainedCalls. The callback runs only when the activity passes its result to
        // onActivityResult.
        pendingActivityResult = new Pending(plugin, call, callbackName);
        saveCall(call);
        activity.startActivityForResult(intent, ACTIVITY_RESULT_REQUEST_CODE);
    }

    /** The result of an activity a plug-in started: its @ActivityCallback runs with the call and the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Pending pending = pendingActivityResult;
        if (requestCode != ACTIVITY_RESULT_REQUEST_CODE || pending == null) {
            return false;
        }
        pendingActivityResult = null;
        releaseCall(pending.call);
        runCallback(pending, ActivityCallback.class, pending.call, new ActivityResult(resultCode, data));
        return true;
    }

    private void runCallback(Pending pending, Class<? extends java.lang.annotation.Annotation> kind, Object... args) {
        try {
            pending.plugin.getPluginHandle().invokeCallback(pending.callbackName, kind, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            pending.call.reject(String.valueOf(cause.getMessage()), cause instanceof Exception ? (Exception) cause : e);
        } catch (Exception e) {
            pending.call.reject("Unable to find callback " + pending.callbackName, e);
        }
    }

    // ---------------------------------------------------------------- the WebView

    public void addWebViewListener(WebViewListener listener) {
        webViewListeners.add(listener);
    }

    public void removeWebViewListener(WebViewListener listener) {
        webViewListeners.remove(listener);
    }

    /** Takes the WebView out of its parent and destroys it; getWebView answers null afterwards. */
    public void disposeWebView() {
        WebView current = webView;
        webView = null;
        if (current == null) {
            return;
        }
        if (current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current.destroy();
    }

    private void setUpWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(config.isMixedContentAllowed()
            ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportZoom(config.isZoomableWebView());
        settings.setBuiltInZoomControls(config.isZoomableWebView());
        settings.setDisplayZoomControls(false);
        if (config.getOverriddenUserAgentString() != null) {
            settings.setUserAgentString(config.getOverriddenUserAgentString());
        } else if (config.getAppendedUserAgentString() != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + config.getAppendedUserAgentString());
        }
        if (config.getBackgroundColor() != null) {
            try {
                view.setBackgroundColor(android.graphics.Color.parseColor(config.getBackgroundColor()));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Ignoring backgroundColor " + config.getBackgroundColor());
            }
        }
        WebView.setWebContentsDebuggingEnabled(config.isWebContentsDebuggingEnabled());
        view.addJavascriptInterface(new MessageHandler(), "androidBridge");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return localServer.shouldInterceptRequest(request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (WebViewListener listener : webViewListeners) {
                    listener.onPageLoaded(view);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                boolean handled = false;
                for (WebViewListener listener : webViewListeners) {
                    handled |= listener.onRenderProcessGone(view, detail);
                }
                return handled;
            }
        });
        if (config.isInitialFocus()) {
            view.requestFocusFromTouch();
        }
    }

    /** The page's way in: postMessage({callbackId, pluginId, methodName, options}). */
    private final class MessageHandler {
        @JavascriptInterface
        public void postMessage(String message) {
            try {
                JSObject json = new JSObject(message);
                String pluginId = json.getString("pluginId");
                String methodName = json.getString("methodName");
                JSObject options = json.getJSObject("options");
                PluginCall call = new PluginCall(pluginId, json.getString("callbackId"), methodName, options, Bridge.this::sendToWeb);
                callPluginMethod(pluginId, methodName, call);
            } catch (Exception e) {
                Log.e(TAG, "Unable to read a message from the page: " + message, e);
            }
        }
    }

    private void sendToWeb(PluginCall call, PluginResult result) {
        JSObject message = result.toJSObject()
            .put("callbackId", call.getCallbackId())
            .put("pluginId", call.getPluginId())
            .put("methodName", call.getMethodName());
        executeOnMainThread(() -> {
            WebView view = webView;
            if (view != null) {
                view.evaluateJavascript("window.Capacitor && window.Capacitor.fromNative(" + message + ")", null);
            }
        });
    }

    // ---------------------------------------------------------------- lifecycle

    public void onDestroy() {
        for (PluginHandle handle : plugins.values()) {
            handle.getInstance().handleOnDestroy();
        }
        taskThread.quitSafely();
    }
}

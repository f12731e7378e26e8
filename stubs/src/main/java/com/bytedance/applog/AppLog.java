// Stand-in for the vendor analytics SDK (com.bytedance.applog.AppLog), not in the tree and not served by any
// registry. Events are queued in memory with the header and user id they were logged under, and flushing
// writes them to the device log (tag "AppLog") instead of uploading them. init hands the ids to the
// registered observers; a session lasts until the app stays paused for 30 seconds.
package com.bytedance.applog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import com.bytedance.bdinstall.Level;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final int MAX_QUEUED_EVENTS = 1_000;
    private static final Executor FLUSH_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "applog-flush");
        thread.setDaemon(true);
        return thread;
    });
    private static final Object LOCK = new Object();
    private static final Map<String, String> HEADER = new LinkedHashMap<>();
    private static final List<JSONObject> QUEUE = new ArrayList<>();
    private static final String DEVICE_ID = newId();
    private static final String INSTALL_ID = newId();
    private static final String SSID = newId();
    private static final long SESSION_TIMEOUT_MS = 30_000L;
    private static final List<IDataObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static String userUniqueId;
    private static InitConfig config;
    private static String sessionId;
    private static long pausedAtMs;
    private static boolean eventUserIdEnabled = true;
    private static boolean encryptAndCompress;
    private static boolean newMonitorEnabled;

    private AppLog() {
    }

    private static String newId() {
        return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
    }

    public static void setEncryptAndCompress(boolean enabled) {
        encryptAndCompress = enabled;
    }

    public static void setNewMonitorEnabled(boolean enabled) {
        newMonitorEnabled = enabled;
    }

    public static void addDataObserver(IDataObserver observer) {
        OBSERVERS.add(observer);
    }

    public static void removeDataObserver(IDataObserver observer) {
        OBSERVERS.remove(observer);
    }

    /** Whether events carry the user unique id. */
    public static void setEnableEventUserId(boolean enabled) {
        synchronized (LOCK) {
            eventUserIdEnabled = enabled;
        }
    }

    /** Keeps the configuration, starts a session and hands the ids to the observers. */
    public static void init(Context context, InitConfig initConfig) {
        synchronized (LOCK) {
            config = initConfig;
            sessionId = newId();
        }
        for (IDataObserver observer : OBSERVERS) {
            observer.onIdLoaded(DEVICE_ID, INSTALL_ID, SSID);
        }
    }

    public static String getAppId() {
        synchronized (LOCK) {
            return config == null ? null : config.getAid();
        }
    }

    public static String getUserID() {
        synchronized (LOCK) {
            return userUniqueId;
        }
    }

    public static String getSessionId() {
        synchronized (LOCK) {
            return sessionId;
        }
    }

    public static void onResume(Context context) {
        synchronized (LOCK) {
            if (sessionId == null || (pausedAtMs > 0 && System.currentTimeMillis() - pausedAtMs > SESSION_TIMEOUT_MS)) {
                sessionId = newId();
            }
            pausedAtMs = 0;
        }
    }

    public static void onPause(Context context) {
        synchronized (LOCK) {
            pausedAtMs = System.currentTimeMillis();
        }
    }

    /** The url with the device, install and app ids and the channel added as query parameters. */
    public static String addNetCommonParams(Context context, String url, boolean isApi, Level level) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : commonParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public static void putCommonParams(Context context, Map<String, String> params, boolean isApi, Level level) {
        if (params != null) {
            params.putAll(commonParams());
        }
    }

    private static Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_id", DEVICE_ID);
        params.put("iid", INSTALL_ID);
        synchronized (LOCK) {
            if (config != null) {
                params.put("aid", config.getAid());
                params.put("channel", config.getChannel());
            }
        }
        return params;
    }

    public static void getSsidGroup(Map<String, String> ssidMap) {
        ssidMap.put("device_id", DEVICE_ID);
        ssidMap.put("install_id", INSTALL_ID);
        ssidMap.put("ssid", SSID);
    }

    /** A device id made once per process; no device registration server is reachable. */
    public static String getDid() {
        return DEVICE_ID;
    }

    public static String getIid() {
        return INSTALL_ID;
    }

    /** The signed-in account's numeric id, sent as the user unique id; 0 or less clears it. */
    public static void setUserID(long userId) {
        setUserUniqueID(userId > 0 ? Long.toString(userId) : null);
    }

    public static void setUserUniqueID(String id) {
        synchronized (LOCK) {
            userUniqueId = id;
        }
    }

    public static void setHeaderInfo(String key, Object value) {
        synchronized (LOCK) {
            if (value == null) {
                HEADER.remove(key);
            } else {
                HEADER.put(key, String.valueOf(value));
            }
        }
    }

    /** An old-style event (category, tag, label, value, ext value, ext JSON) is queued as event tag with those params. */
    public static void onEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        JSONObject params = new JSONObject();
        try {
            params.put("category", category).put("label", label).put("value", value).put("ext_value", extValue)
                    .put("ext_json", extJson == null ? JSONObject.NULL : extJson);
        } catch (JSONException e) {
            Log.w(TAG, "dropped params of " + tag, e);
        }
        onEventV3(tag, params);
    }

    /** Queues one event; the oldest event is dropped once the queue is full. */
    public static void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            synchronized (LOCK) {
                record.put("event", event);
                record.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
                record.put("user_unique_id", userUniqueId == null || !eventUserIdEnabled ? JSONObject.NULL : userUniqueId);
                record.put("header", new JSONObject(HEADER));
                record.put("device_id", DEVICE_ID);
                record.put("local_time_ms", System.currentTimeMillis());
                if (QUEUE.size() >= MAX_QUEUED_EVENTS) {
                    QUEUE.remove(0);
                }
                QUEUE.add(record);
            }
        } catch (JSONException e) {
            Log.w(TAG, "dropped event " + event, e);
        }
    }

    public static void onEventV3(String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (JSONException e) {
                    Log.w(TAG, "dropped param " + key, e);
                }
            }
        }
        onEventV3(event, json);
    }

    /** Drains the queue on a background thread. */
    public static void flushAsync() {
        final List<JSONObject> batch;
        synchronized (LOCK) {
            batch = new ArrayList<>(QUEUE);
            QUEUE.clear();
        }
        if (batch.isEmpty()) {
            return;
        }
        FLUSH_EXECUTOR.execute(() -> {
            for (JSONObject record : batch) {
                Log.i(TAG, record.toString());
            }
        });
    }
}

// Stand-in for the vendor analytics SDK (com.bytedance.applog.AppLog), not in the tree and not served by any
// registry. Events are queued in memory with the header and user id they were logged under, and flushing
// writes them to the device log (tag "AppLog") instead of uploading them.
package com.bytedance.applog;

import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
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
    private static String userUniqueId;

    private AppLog() {
    }

    private static String newId() {
        return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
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

    /** Queues one event; the oldest event is dropped once the queue is full. */
    public static void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            synchronized (LOCK) {
                record.put("event", event);
                record.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
                record.put("user_unique_id", userUniqueId == null ? JSONObject.NULL : userUniqueId);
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

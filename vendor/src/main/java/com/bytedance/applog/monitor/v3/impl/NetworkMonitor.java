/*
 * Records finished network requests, caches them in memory by request id, persists them to a
 * per-app SharedPreferences file, and hands batches to the reporter. requestFinished posts each
 * record to the handler thread, where addNetworkInfo stores it and schedules a debounced flush
 * that writes the whole cache to storage. After a jittered cold-start delay, mergeSpData reloads
 * records saved by an earlier run into the same cache. getMapBySize selects entries without
 * removing them, and the caller must later pass that map to removeByMap, which deletes the entries
 * from memory and storage on the handler thread. init must run first, because removeByMap and
 * flushing rely on the handler and preferences it creates.
 */
package com.bytedance.applog.monitor.v3.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bytedance.applog.log.LoggerImpl;
import com.bytedance.applog.monitor.v3.IV3Monitor;
import com.bytedance.applog.monitor.v3.MonitorConfigManager;
import com.bytedance.applog.monitor.v3.MonitorV3Utils;
import com.bytedance.applog.monitor.v3.RandomUtils;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkMonitor implements Handler.Callback, IV3Monitor<NetworkMonitor.NetworkInfo> {

    /**
     * Message codes handled by handleMessage on the thread passed to init.
     */
    private static final int MSG_FLUSH = 8;
    private static final int MSG_ADD = 16;
    private static final int MSG_LOAD_SP = 24;

    /**
     * Once the cache holds more than this many records, flush2Sp discards the whole cache and the
     * stored copy.
     */
    private static final long cacheMaxSize = 200;
    /**
     * Each add or merge resets this delay, so a burst of requests results in a single write.
     */
    private static final long flushIntervalMs = 500;
    private static final List<String> logTags = Collections.singletonList("NetworkMonitor");
    private final Map<String, NetworkInfo> cacheMap = new ConcurrentHashMap<>();
    private final MonitorConfigManager configManager;
    private SharedPreferences sp;
    private Handler handler;
    /**
     * Off until init's sampling draw turns it on; requestFinished ignores calls while this is
     * false.
     */
    private boolean enabled = false;

    public NetworkMonitor(MonitorConfigManager configManager) {
        this.configManager = configManager;
    }

    public void init(Context context, HandlerThread thread, String appId) {
        sp = context.getSharedPreferences(appId + "@applog_monitor_network", Context.MODE_PRIVATE);
        // Sampling is decided once per init through RandomUtils.randomSamplingHit, using the
        // configured cold-start rate and 10000.
        this.enabled = RandomUtils.randomSamplingHit(configManager.getNetworkColdStartSamplingRate(), 10000);
        this.handler = new Handler(thread.getLooper(), this);
        // Clearing any pending flush first keeps a single flush scheduled.
        handler.removeMessages(MSG_FLUSH);
        handler.sendEmptyMessageDelayed(MSG_FLUSH, flushIntervalMs);

        // schedule loading persisted sp data after the cold start delay
        long firstDelay = Math.max(10 * 1000, configManager.getColdStartReportDelay() - 10 * 1000);
        // The load delay is the cold-start report delay minus 10 s, but never less than 10 s, plus
        // up to 8999 ms of jitter: a report delay of 30000 gives 20000 plus jitter, and 15000
        // gives 10000 plus jitter.
        long random = new SecureRandom().nextInt(9000);

        handler.sendEmptyMessageDelayed(MSG_LOAD_SP, firstDelay + random);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void initWithDisabled() {
        this.enabled = false;
        // Records already written to storage stay there; only the in-memory cache is emptied.
        this.cacheMap.clear();
    }

    @NonNull
    @Override
    public Pair<Map<String, NetworkInfo>, Long> getMapBySize(long size) {
        // Entries stay in the cache here; they are dropped only when the same map comes back
        // through removeByMap.
        if (cacheMap.isEmpty()) {
            return new Pair<>(null, size);
        }
        Map<String, NetworkInfo> reportMap = new HashMap<>();
        synchronized (cacheMap) {
            for (Map.Entry<String, NetworkInfo> entry : cacheMap.entrySet()) {
                String key = entry.getKey();
                NetworkInfo networkInfo = entry.getValue();
                if (networkInfo == null) {
                    continue;
                }
                // Unlike the latency monitor, the entry that takes the budget to zero or below is
                // left out: with a budget of 500 and entries of 250, the first leaves 250 and is
                // added, while the second leaves 0 and stops the loop, so one entry is returned.
                size -= networkInfo.getSize();
                if (size <= 0) {
                    break;
                }
                reportMap.put(key, networkInfo);
            }
        }

        return new Pair<>(reportMap, size);
    }

    @Override
    public void removeByMap(Map<String, NetworkInfo> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        // Running on the handler thread orders this removal with adds and flushes, so a flush
        // queued earlier cannot write back a record after it has been reported.
        handler.post(() -> {
            SharedPreferences.Editor editor = sp.edit();
            synchronized (cacheMap) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = entry.getKey();
                    cacheMap.remove(key);
                    editor.remove(key);
                }
            }
            editor.apply();
        });
    }

    @Override
    public void appendMapToJSONArray(Map<String, NetworkInfo> reportMap, JSONArray reportArray) {
        if (reportMap.isEmpty()) {
            return;
        }
        try {
            for (Map.Entry<String, NetworkInfo> entry : reportMap.entrySet()) {
                NetworkInfo info = entry.getValue();
                if (info == null) {
                    continue;
                }
                JSONObject log = new JSONObject();
                log.put("event", "sdk_network");
                // The params come from the flat form, so extras appear as top-level fields and can
                // overwrite a standard field that has the same name.
                log.put("params", info.toFlatJSONObject());
                log.put("local_time_ms", System.currentTimeMillis());
                log.put("event_id", MonitorV3Utils.getMonitorEventId());
                log.put("datetime", MonitorV3Utils.getCurrentDateTime());
                reportArray.put(log);
            }
        } catch (Throwable e) {
            // An exception stops the loop, but events already appended stay in reportArray.
            LoggerImpl.global().error(8, logTags, "appendMapToJSONArray failed", e);
        }
    }

    public void requestFinished(String requestId,
                                String url, long reqBodyLength,
                                boolean isSuccess, int statusCode, int errCode, long respBodyLength,
                                String message, long costMs, JSONObject extras) {
        if (!enabled) {
            return;
        }
        LoggerImpl.global().debug(8, logTags,
                "onRequestFinished {} -> {}, {}, {}, {}, {}, {}, {}, {}",
                requestId, url, reqBodyLength, isSuccess, statusCode, errCode, respBodyLength, message, costMs, extras);
        NetworkInfo networkInfo = new NetworkInfo(requestId,
                url, reqBodyLength,
                isSuccess, statusCode, errCode, respBodyLength,
                message,
                costMs, extras);

        // Before init there is no handler, so the record goes into the cache directly on the
        // caller's thread and no flush is scheduled.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_ADD, networkInfo));
        } else {
            addNetworkInfo(networkInfo);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_FLUSH:
                flush2Sp();
                break;
            case MSG_ADD:
                addNetworkInfo((NetworkInfo) message.obj);
                break;
            case MSG_LOAD_SP:
                mergeSpData();
                break;
            default:
                break;
        }
        // Returning false reports the message as unhandled to the Handler.
        return false;
    }

    private void addNetworkInfo(NetworkInfo networkInfo) {
        // A later record with the same request id replaces the earlier one.
        cacheMap.put(networkInfo.requestId, networkInfo);

        if (handler != null) {
            handler.removeMessages(MSG_FLUSH);
            handler.sendEmptyMessageDelayed(MSG_FLUSH, flushIntervalMs);
        }
    }

    private void mergeSpData() {
        if (sp == null) {
            return;
        }
        // Every entry in this file is one stored record, keyed by request id, except the skipped
        // "uptime" key.
        Map<String, ?> map = sp.getAll();
        if (map.isEmpty()) {
            return;
        }
        synchronized (cacheMap) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || "uptime".equals(entry.getKey())) {
                    continue;
                }
                // The value is cast to String because flush2Sp stores each record as JSON text;
                // fromJson returns null for text it cannot parse, and such records are skipped.
                NetworkInfo info = NetworkInfo.fromJson((String) entry.getValue());
                if (info != null) {
                    // A stored record replaces any in-memory record that has the same request id.
                    cacheMap.put(info.requestId, info);
                }
            }
        }
        if (handler != null) {
            handler.removeMessages(MSG_FLUSH);
            handler.sendEmptyMessageDelayed(MSG_FLUSH, flushIntervalMs);
        }
    }

    private void flush2Sp() {
        // Each flush rewrites every cached record, not just new ones; when the cache exceeds 200
        // records, both the stored file and the cache are emptied first, so nothing is written.
        SharedPreferences.Editor editor = sp.edit();
        synchronized (cacheMap) {
            if (cacheMap.size() > cacheMaxSize) {
                editor.clear();
                cacheMap.clear();
            }
            for (Map.Entry<String, NetworkInfo> entry : cacheMap.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue().toJSONObject().toString());
            }
        }
        editor.apply();
    }

    public static class NetworkInfo {

        /**
         * The parameters bodyLength, httpCode and costMs fill reqBodyLength, statusCode and
         * duration.
         */
        public NetworkInfo(String requestId, String url, long bodyLength, boolean isSuccess, int httpCode, int errorCode, long respBodyLength, String message, long costMs, JSONObject extras) {
            this.requestId = requestId;
            this.url = url;
            this.reqBodyLength = bodyLength;
            this.isSuccess = isSuccess;
            this.statusCode = httpCode;
            this.errorCode = errorCode;
            this.respBodyLength = respBodyLength;
            this.message = message;
            this.duration = costMs;
            this.extras = extras;
        }

        private final String requestId;
        private final String url;
        private final long reqBodyLength;
        private final boolean isSuccess;
        private final int statusCode;
        private final int errorCode;
        private final long respBodyLength;
        private final String message;

        private final long duration;
        private final JSONObject extras;

        public long getSize() {
            // A rough estimate: the three string lengths plus 200. For example, a 10-character id,
            // a 40-character url and a 2-character message give 252.
            return requestId.length() + url.length() + message.length() + 200L;
        }

        /**
         * Used for reporting; extras keys are copied beside the standard fields after them, so a
         * duplicate key replaces the standard value.
         */
        public JSONObject toFlatJSONObject() {
            JSONObject log = new JSONObject();
            try {
                log.put("request_id", requestId);
                log.put("url", url);
                log.put("req_body_length", reqBodyLength);
                log.put("is_success", isSuccess);
                log.put("status_code", statusCode);
                log.put("error_code", errorCode);
                log.put("resp_body_length", respBodyLength);
                log.put("message", message);
                log.put("duration", duration);
                if (extras != null && extras.length() > 0) {
                    for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
                        String key = it.next();
                        log.put(key, extras.get(key));
                    }
                }
            } catch (Throwable e) {
                LoggerImpl.global().error(8, logTags, "NetworkInfo toFlatJson failed", e);
            }
            return log;
        }

        /**
         * Used for storage; extras are kept nested under "extras" so that fromJson can read them
         * back.
         */
        public JSONObject toJSONObject() {
            JSONObject log = new JSONObject();
            try {
                log.put("request_id", requestId);
                log.put("url", url);
                log.put("req_body_length", reqBodyLength);
                log.put("is_success", isSuccess);
                log.put("status_code", statusCode);
                log.put("error_code", errorCode);
                log.put("resp_body_length", respBodyLength);
                log.put("message", message);
                log.put("duration", duration);
                if (extras != null && extras.length() > 0) {
                    log.put("extras", extras);
                }
            } catch (Throwable e) {
                LoggerImpl.global().error(8, logTags, "NetworkInfo toJson failed", e);
            }
            return log;
        }

        /**
         * Returns null for empty text or a parse failure. Missing fields fall back to the opt*
         * defaults, so missing strings become empty strings and getSize does not hit a null.
         */
        public static NetworkInfo fromJson(String s) {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            try {
                JSONObject j = new JSONObject(s);
                return new NetworkInfo(
                        j.optString("request_id"),
                        j.optString("url"),
                        j.optLong("req_body_length"),
                        j.optBoolean("is_success"),
                        j.optInt("status_code"),
                        j.optInt("error_code"),
                        j.optLong("resp_body_length"),
                        j.optString("message"),
                        j.optLong("duration"),
                        j.optJSONObject("extras")
                );
            } catch (Throwable e) {
                LoggerImpl.global().error(8, logTags, "NetworkInfo fromJson failed", e);
            }
            return null;
        }
    }
}

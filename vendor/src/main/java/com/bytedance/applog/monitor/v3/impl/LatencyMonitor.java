/*
 * Counts latency samples in buckets keyed by group id, event type and latency range, and drains
 * those counts as "sdk_event_latency" JSON events within a size budget. onLatency maps each value
 * to a range and increments the matching EventLatency under a lock on the shared map. getMapBySize
 * removes the entries it returns and serializes them right away, so removeByMap has nothing left
 * to delete. appendMapToJSONArray then copies the serialized objects into the outgoing array.
 */
package com.bytedance.applog.monitor.v3.impl;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bytedance.applog.monitor.v3.IV3Monitor;
import com.bytedance.applog.monitor.v3.MonitorConfigManager;
import com.bytedance.applog.monitor.v3.MonitorV3Utils;
import com.bytedance.applog.monitor.v3.StageEventType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatencyMonitor implements IV3Monitor<JSONObject> {

    /**
     * Only getMapBySize reads this flag, so after initWithDisabled onLatency still counts but
     * nothing is drained.
     */
    private boolean enabled = true;

    /**
     * Keys are groupId, event type and range joined by "_"; for example group 3 with a value of 15
     * lands under "3_<type>_l_10_20".
     */
    private final Map<String, EventLatency> map = new ConcurrentHashMap<>();

    private MonitorConfigManager configManager;

    public LatencyMonitor(MonitorConfigManager configManager) {
        this.configManager = configManager;
    }

    public void init(Context context, HandlerThread thread, String appId) {

    }

    @Override
    public void initWithDisabled() {
        enabled = false;
    }

    @NonNull
    @Override
    public Pair<Map<String, JSONObject>, Long> getMapBySize(long size) {
        // When disabled or empty, it returns a null map and leaves the caller's budget unchanged.
        if (this.enabled && !map.isEmpty()) {
            Map<String, JSONObject> reportMap = new HashMap<>();
            // Holding the same lock as onLatency keeps an increment from landing on an entry after
            // it has been removed and serialized.
            synchronized (map) {
                for (String key : map.keySet()) {
                    // Removing while iterating the key set works on a ConcurrentHashMap, whose
                    // iterators tolerate concurrent changes.
                    EventLatency eventLatency = map.remove(key);
                    if (eventLatency == null) {
                        continue;
                    }
                    reportMap.put(key, eventLatency.toJson());
                    // Each entry costs a flat 231, and the entry that takes the budget to zero or
                    // below is still included: with a budget of 500, entries leave 269, then 38,
                    // then -193, so three are returned.
                    size -= eventLatency.size();
                    if (size <= 0) {
                        break;
                    }
                }
            }

            // The remaining budget can be negative and goes back to the caller.
            return new Pair<>(reportMap, size);
        }

        return new Pair<>(null, size);
    }

    @Override
    public void removeByMap(Map<String, JSONObject> map) {

    }

    @Override
    public void appendMapToJSONArray(Map<String, JSONObject> reportMap, JSONArray reportArray) {
        for (JSONObject monitorJson : reportMap.values()) {
            reportArray.put(monitorJson);
        }
    }

    public void onLatency(int groupId, StageEventType eventType, int value) {
        EventLatencyScope scope = getLatencyScope(value);
        String key = groupId + "_" + eventType.toString() + "_" + scope.toString();
        // eventCount is a plain int, so the lock also makes get-or-create plus increment atomic
        // across threads.
        synchronized (map) {
            EventLatency eventLatency = map.get(key);

            if (eventLatency == null) {
                eventLatency = new EventLatency();
                eventLatency.scope = scope;
                eventLatency.eventType = eventType;
                eventLatency.groupId = groupId;
                map.put(key, eventLatency);
            }

            eventLatency.eventCount++;
        }
    }

    /**
     * Upper bounds are inclusive: 10 maps to l_1_10, 11 to l_10_20, and 121 to l_120_. Any value
     * up to 1, negatives included, maps to l_0_1.
     */
    private EventLatencyScope getLatencyScope(int value) {
        if (value <= 1) {
            return EventLatencyScope.l_0_1;
        } else if (value <= 10) {
            return EventLatencyScope.l_1_10;
        } else if (value <= 20) {
            return EventLatencyScope.l_10_20;
        } else if (value <= 30) {
            return EventLatencyScope.l_20_30;
        } else if (value <= 40) {
            return EventLatencyScope.l_30_40;
        } else if (value <= 50) {
            return EventLatencyScope.l_40_50;
        } else if (value <= 60) {
            return EventLatencyScope.l_50_60;
        } else if (value <= 120) {
            return EventLatencyScope.l_60_120;
        } else {
            return EventLatencyScope.l_120_;
        }
    }

    public enum EventLatencyScope {
        l_0_60,
        l_0_1,
        l_1_10,
        l_10_20,
        l_20_30,
        l_30_40,
        l_40_50,
        l_50_60,
        l_60_120,
        l_120_
    }

    /**
     * Holds one bucket's running count; the private constructor limits creation to this monitor.
     */
    public static class EventLatency {
        private EventLatency() {
        }

        int eventCount = 0;
        int groupId = -1;
        StageEventType eventType = StageEventType.V3_EVENT;
        EventLatencyScope scope = EventLatencyScope.l_0_60;

        /**
         * The timestamp, event id and datetime are taken when this runs, not when the samples
         * arrived. Any failure from put is swallowed, and the partly filled object is returned.
         */
        public JSONObject toJson() {
            JSONObject log = new JSONObject();
            try {
                log.put("event", "sdk_event_latency");

                JSONObject params = new JSONObject();
                params.put("stage", 2);
                params.put("event_priority", groupId);
                params.put("event_type", eventType.getLabel());
                params.put("interval_scope", scope.toString());
                params.put("event_count", eventCount);
                log.put("params", params);

                log.put("local_time_ms", System.currentTimeMillis());
                log.put("event_id", MonitorV3Utils.getMonitorEventId());
                log.put("datetime", MonitorV3Utils.getCurrentDateTime());
            } catch (Throwable e) {
                // ignore
            }

            return log;
        }

        /**
         * A fixed estimate that getMapBySize charges against its budget, whatever the content.
         */
        public long size() {
            return 231;
        }
    }
}

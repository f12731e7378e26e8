// Stand-in for the vendor performance-monitoring SDK's event entry (com.bytedance.apm.ApmAgent), not in the tree and not
// served by any registry: an event is kept (with the dynamic parameters of the start configuration) while the monitor is
// started, up to the init buffer size, and written to the log under tag "ApmAgent"; nothing is uploaded.
package com.bytedance.apm;

import android.util.Log;

import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.apm.internal.ApmDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class ApmAgent {
    private static final Deque<JSONObject> EVENTS = new ArrayDeque<>();

    private ApmAgent() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        ApmStartConfig config = Apm.getInstance().getStartConfig();
        if (config == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("service", serviceName);
            event.put("category", category);
            event.put("metric", metric);
            event.put("extra", extra);
            event.put("aid", config.getAid());
            if (config.getDynamicParams() != null) {
                event.put("session_id", config.getDynamicParams().getSessionId());
                event.put("uid", config.getDynamicParams().getUid());
            }
        } catch (JSONException e) {
            Log.w("ApmAgent", "event not recorded: " + serviceName, e);
            return;
        }
        int capacity = ApmDelegate.getInstance().isInited()
                ? Math.max(1, ApmDelegate.getInstance().getInitConfig().getCacheBufferCount()) : 1;
        synchronized (EVENTS) {
            while (EVENTS.size() >= capacity) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(event);
        }
        Log.i("ApmAgent", event.toString());
    }

    public static List<JSONObject> recordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}

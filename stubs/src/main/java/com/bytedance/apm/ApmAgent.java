// Stand-in for the vendor performance-monitoring SDK's event entry (com.bytedance.apm.ApmAgent), not in the tree and not
// served by any registry: while the monitor is started, an event (with the dynamic parameters of the start
// configuration) is written to the log under tag "ApmAgent"; nothing is kept or uploaded.
package com.bytedance.apm;

import android.util.Log;

import com.bytedance.apm.config.ApmStartConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApmAgent {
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
        Log.i("ApmAgent", event.toString());
    }
}

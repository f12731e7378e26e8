// Stand-in for the legacy AppLog SDK's forward config loader (com.ss.android.common.applog.forward
// .EventForwardLoader): reads the "event_forward" object of the log config response ({"enable", "version",
// "interval" in ms, "uri", "events": [names]}), keeps it in shared preferences, and reads it back at start-up.
package com.ss.android.common.applog.forward;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventForwardLoader {
    private static final String PREFS = "applog_event_forward";
    private static final String KEY = "config";

    private EventForwardLoader() {
    }

    public static EventForward parseFromLocal(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (saved == null) {
            return null;
        }
        try {
            return parse(new JSONObject(saved));
        } catch (Exception e) {
            return null;
        }
    }

    /** Null when the response carries no forward config. */
    public static EventForward parseFromServer(Context context, JSONObject configRsp) {
        JSONObject config = configRsp == null ? null : configRsp.optJSONObject("event_forward");
        if (config == null) {
            return null;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, config.toString()).apply();
        return parse(config);
    }

    private static EventForward parse(JSONObject config) {
        Set<String> events = new HashSet<>();
        JSONArray names = config.optJSONArray("events");
        for (int i = 0; names != null && i < names.length(); i++) {
            events.add(names.optString(i));
        }
        return new EventForward(config.optBoolean("enable"), config.optInt("version"), config.optLong("interval"),
                config.optString("uri"), events);
    }
}

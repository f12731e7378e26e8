// Stand-in for the legacy AppLog SDK's log worker (com.ss.android.common.applog.LogReaper): only the report header it
// keeps, handed out as a copy so callers may add to it.
package com.ss.android.common.applog;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReaper {
    private final JSONObject header;

    public LogReaper(JSONObject header) {
        this.header = header;
    }

    public JSONObject getHeaderCopyJson() throws JSONException {
        synchronized (header) {
            return new JSONObject(header.toString());
        }
    }
}

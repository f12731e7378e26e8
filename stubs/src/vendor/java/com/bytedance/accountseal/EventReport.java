// Stand-in for the account seal SDK's event reporting (com.bytedance.accountseal.EventReport): each event is written
// to the log with its data; nothing is sent.
package com.bytedance.accountseal;

import android.util.Log;

import org.json.JSONObject;

public final class EventReport {
    private EventReport() {
    }

    public static void reportEvent(String event, JSONObject data) {
        Log.i("AccountSealEvent", event + " " + data);
    }
}

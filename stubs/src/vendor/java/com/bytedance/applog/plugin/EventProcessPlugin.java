// Stand-in for the AppLog SDK's event plug-in (com.bytedance.applog.plugin.EventProcessPlugin): hooks on an event's
// params before it is stored and before it is packed, and after the sender packs; by default params pass unchanged.
package com.bytedance.applog.plugin;

import com.bytedance.applog.store.EventV3;

import org.json.JSONObject;

public abstract class EventProcessPlugin {
    public String processEventV3ParamsBeforeInsertDB(EventV3 event, String params) {
        return params;
    }

    public JSONObject processEventV3ParamsBeforeInsertDB(EventV3 event, JSONObject params) {
        return params;
    }

    public JSONObject processEventV3ParamsBeforePack(EventV3 event, JSONObject params) {
        return params;
    }

    public void processAfterSenderPacks() {
    }

    public abstract String getName();
}

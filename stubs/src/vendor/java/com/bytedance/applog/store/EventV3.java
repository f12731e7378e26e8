// Stand-in for the AppLog SDK's custom event (com.bytedance.applog.store.EventV3): name and params, and whether its
// common params may be stored apart (params extract).
package com.bytedance.applog.store;

import org.json.JSONObject;

public class EventV3 extends BaseData {
    private final String eventName;
    public boolean paramsExtractEnabled;

    public EventV3(String eventName, JSONObject params) {
        super(params.toString());
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        return "EventV3(" + eventName + ")";
    }
}

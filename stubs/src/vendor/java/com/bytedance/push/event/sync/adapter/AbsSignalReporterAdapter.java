// Stand-in for the push SDK's signal reporter base (com.bytedance.push.event.sync.adapter.AbsSignalReporterAdapter):
// keeps the trigger scene and signal config a report starts with, takes the broadcasts its receiver hands on, and puts
// event params into JSON.
package com.bytedance.push.event.sync.adapter;

import android.content.Context;
import android.content.Intent;

import com.bytedance.push.settings.signal.sync.SignalReportConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsSignalReporterAdapter {
    protected String mTriggerScene;
    protected SignalReportConfig mSignalReportConfig;

    public abstract String getSignalName();

    public void startSignalReport(String triggerScene, SignalReportConfig signalReportConfig) {
        mTriggerScene = triggerScene;
        mSignalReportConfig = signalReportConfig;
    }

    public void onReceive(Context context, Intent intent) {
    }

    protected void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}

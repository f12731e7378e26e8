// Stand-in for the push SDK's signal reporter contract (com.bytedance.push.event.sync.ISignalReporter): sends a signal
// with its params and tells the listener how it went.
package com.bytedance.push.event.sync;

import com.bytedance.push.settings.signal.sync.SignalReportConfig;

import org.json.JSONObject;

public interface ISignalReporter {
    void reportSignal(SignalReportConfig config, String signalName, String triggerScene, JSONObject params,
                      ISignalReporterListener listener);

    interface ISignalReporterListener {
        void onFinished(boolean result, String msg);
    }
}

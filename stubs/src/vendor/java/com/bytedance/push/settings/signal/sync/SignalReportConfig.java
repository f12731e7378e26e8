// Stand-in for the push SDK's signal report setting (com.bytedance.push.settings.signal.sync.SignalReportConfig): the
// signal's name and its extra config.
package com.bytedance.push.settings.signal.sync;

import java.util.Map;

public class SignalReportConfig {
    public String signalName;
    public Map<String, String> extraConfig;
}

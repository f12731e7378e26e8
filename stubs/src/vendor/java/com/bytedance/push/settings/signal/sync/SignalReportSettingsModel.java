// Stand-in for the push SDK's signal-sync settings (com.bytedance.push.settings.signal.sync.SignalReportSettingsModel):
// the signal report configs the push server sends.
package com.bytedance.push.settings.signal.sync;

import java.util.List;

public class SignalReportSettingsModel {
    private final List<SignalReportConfig> signalReportSettings;

    public SignalReportSettingsModel(List<SignalReportConfig> signalReportSettings) {
        this.signalReportSettings = signalReportSettings;
    }

    public List<SignalReportConfig> getSignalReportSettings() {
        return signalReportSettings;
    }
}

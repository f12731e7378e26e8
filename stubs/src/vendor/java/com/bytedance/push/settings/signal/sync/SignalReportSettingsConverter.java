// Stand-in for the push SDK's SignalReportSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.signal.sync;

import java.util.Collections;

public class SignalReportSettingsConverter {
    public SignalReportSettingsModel create() {
        return new SignalReportSettingsModel(Collections.emptyList());
    }

    public SignalReportSettingsModel to(String json) {
        return new SignalReportSettingsModel(Collections.emptyList());
    }
}

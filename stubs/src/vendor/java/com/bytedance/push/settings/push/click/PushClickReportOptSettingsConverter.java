// Stand-in for the push SDK's PushClickReportOptSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.push.click;

public class PushClickReportOptSettingsConverter {
    public PushClickReportOptSettingsModel create() {
        return new PushClickReportOptSettingsModel();
    }

    public PushClickReportOptSettingsModel to(String json) {
        return new PushClickReportOptSettingsModel();
    }
}

// Stand-in for the push SDK's PushMonitorSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.monitor;

public class PushMonitorSettingsConverter {
    public PushMonitorSettingsModel create() {
        return new PushMonitorSettingsModel();
    }

    public PushMonitorSettingsModel to(String json) {
        return new PushMonitorSettingsModel();
    }
}

// Stand-in for the push SDK's DelayStartChildProcessSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.delay.start;

public class DelayStartChildProcessSettingsConverter {
    public DelayStartChildProcessSettingsModel create() {
        return new DelayStartChildProcessSettingsModel();
    }

    public DelayStartChildProcessSettingsModel to(String json) {
        return new DelayStartChildProcessSettingsModel();
    }
}

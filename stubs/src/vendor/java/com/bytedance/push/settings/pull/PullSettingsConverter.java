// Stand-in for the push SDK's PullSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.pull;

public class PullSettingsConverter {
    public PullSettingsModel create() {
        return new PullSettingsModel();
    }

    public PullSettingsModel to(String json) {
        return new PullSettingsModel();
    }
}

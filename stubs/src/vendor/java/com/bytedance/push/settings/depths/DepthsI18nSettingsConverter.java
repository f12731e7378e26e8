// Stand-in for the push SDK's DepthsI18nSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.depths;

public class DepthsI18nSettingsConverter {
    public DepthsI18nSettingsModel create() {
        return new DepthsI18nSettingsModel();
    }

    public DepthsI18nSettingsModel to(String json) {
        return new DepthsI18nSettingsModel();
    }
}

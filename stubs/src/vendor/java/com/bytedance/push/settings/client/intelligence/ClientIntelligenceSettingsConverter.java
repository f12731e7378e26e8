// Stand-in for the push SDK's ClientIntelligenceSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.client.intelligence;

public class ClientIntelligenceSettingsConverter {
    public ClientIntelligenceSettingsModel create() {
        return new ClientIntelligenceSettingsModel();
    }

    public ClientIntelligenceSettingsModel to(String json) {
        return new ClientIntelligenceSettingsModel();
    }
}

// Stand-in for the push SDK's ClearNotificationSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.notification;

public class ClearNotificationSettingsConverter {
    public ClearNotificationSettingsModel create() {
        return new ClearNotificationSettingsModel();
    }

    public ClearNotificationSettingsModel to(String json) {
        return new ClearNotificationSettingsModel();
    }
}

// Stand-in for the push SDK's NotificationMonitorSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.notification;

public class NotificationMonitorSettingsConverter {
    public NotificationMonitorSettingsModel create() {
        return new NotificationMonitorSettingsModel();
    }

    public NotificationMonitorSettingsModel to(String json) {
        return new NotificationMonitorSettingsModel();
    }
}

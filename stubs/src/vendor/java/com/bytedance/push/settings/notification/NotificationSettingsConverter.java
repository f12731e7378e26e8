// Stand-in for the push SDK's NotificationSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model and a model empty text.
package com.bytedance.push.settings.notification;

public class NotificationSettingsConverter {
    public NotificationSettings create() {
        return new NotificationSettings();
    }

    public NotificationSettings to(String json) {
        return new NotificationSettings();
    }

    public String from(NotificationSettings model) {
        return "";
    }
}

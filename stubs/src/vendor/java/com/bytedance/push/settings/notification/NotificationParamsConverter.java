// Stand-in for the push SDK's NotificationParamsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.notification;

public class NotificationParamsConverter {
    public NotificationParamsModel create() {
        return new NotificationParamsModel();
    }

    public NotificationParamsModel to(String json) {
        return new NotificationParamsModel();
    }
}

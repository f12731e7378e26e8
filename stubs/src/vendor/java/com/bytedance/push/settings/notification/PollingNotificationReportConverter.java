// Stand-in for the push SDK's PollingNotificationReportConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.notification;

public class PollingNotificationReportConverter {
    public PollingNotificationReport create() {
        return new PollingNotificationReport();
    }

    public PollingNotificationReport to(String json) {
        return new PollingNotificationReport();
    }
}

// Stand-in for the push SDK's MessageBlackTimeWindowConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.notification;

public class MessageBlackTimeWindowConverter {
    public MessageBlackTimeWindowSettingsModel create() {
        return new MessageBlackTimeWindowSettingsModel();
    }

    public MessageBlackTimeWindowSettingsModel to(String json) {
        return new MessageBlackTimeWindowSettingsModel();
    }
}

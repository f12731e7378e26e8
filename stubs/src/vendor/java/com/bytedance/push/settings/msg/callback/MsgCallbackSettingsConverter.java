// Stand-in for the push SDK's MsgCallbackSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.msg.callback;

public class MsgCallbackSettingsConverter {
    public MsgCallbackSettingsModel create() {
        return new MsgCallbackSettingsModel();
    }

    public MsgCallbackSettingsModel to(String json) {
        return new MsgCallbackSettingsModel();
    }
}

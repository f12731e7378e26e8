// Stand-in for the push SDK's MsgCallbackSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.msg.callback;

public class MsgCallbackSettingsModel {
}

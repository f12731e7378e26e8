// Stand-in for the push SDK's settings holder (com.ss.android.pushmanager.setting.PushSetting): its online settings come
// from the push server, and there is none here, so they hold no signal-sync settings. It keeps the allowed push
// channels text it is given.
package com.ss.android.pushmanager.setting;

import com.bytedance.push.settings.signal.sync.SignalReportSettingsModel;

public final class PushSetting {
    private static final PushSetting INSTANCE = new PushSetting();

    private final OnlineSettings onlineSettings = new OnlineSettings();
    private volatile String pushChannelsJsonArray;

    private PushSetting() {
    }

    public static PushSetting getInstance() {
        return INSTANCE;
    }

    public void setPushChannelsJsonArrayV2(String pushChannels) {
        pushChannelsJsonArray = pushChannels;
    }

    public OnlineSettings getPushOnLineSettings() {
        return onlineSettings;
    }

    public static final class OnlineSettings {
        public SignalReportSettingsModel getSignalSyncSettingsModel() {
            return null;
        }
    }
}

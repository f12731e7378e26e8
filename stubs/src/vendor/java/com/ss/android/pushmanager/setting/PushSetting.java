// Stand-in for the push SDK's settings holder (com.ss.android.pushmanager.setting.PushSetting): its online settings come
// from the push server, and there is none here, so they hold no signal-sync settings. The allowed push channels
// text it is given is not kept (nothing reads it).
package com.ss.android.pushmanager.setting;

import com.bytedance.push.settings.signal.sync.SignalReportSettingsModel;

public final class PushSetting {
    private static final PushSetting INSTANCE = new PushSetting();

    private final OnlineSettings onlineSettings = new OnlineSettings();

    private PushSetting() {
    }

    public static PushSetting getInstance() {
        return INSTANCE;
    }

    public void setPushChannelsJsonArrayV2(String pushChannels) {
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

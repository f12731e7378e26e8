// Stand-in for the push SDK's settings holder (com.ss.android.pushmanager.setting.PushSetting): its online settings are
// the push SDK's PushOnlineSettings as SettingsManager gives them (the push server's settings never arrive, so they
// hold no signal-sync settings). The allowed push channels text it is given is not kept (nothing reads it).
package com.ss.android.pushmanager.setting;

import com.bytedance.push.settings.PushOnlineSettings;
import com.bytedance.push.settings.SettingsManager;
import com.ss.android.message.AppProvider;

public final class PushSetting {
    private static final PushSetting INSTANCE = new PushSetting();

    private PushSetting() {
    }

    public static PushSetting getInstance() {
        return INSTANCE;
    }

    public void setPushChannelsJsonArrayV2(String pushChannels) {
    }

    public PushOnlineSettings getPushOnLineSettings() {
        return SettingsManager.obtain(AppProvider.getApp(), PushOnlineSettings.class);
    }
}

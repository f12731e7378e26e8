// Stand-in for the crash SDK's shared state (com.bytedance.crash.NpthBus, not in the tree): the app context is the
// one handed to Npth, ids are fresh UUIDs, no callback is registered and engineering mode is off.
package com.bytedance.crash;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class NpthBus {
    private static final CallCenter CALL_CENTER = new CallCenter();
    private static final ConfigManager CONFIG_MANAGER = new ConfigManager();

    private NpthBus() {
    }

    public static Context getApplicationContext() {
        return Npth.getApplication();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static CallCenter getCallCenter() {
        return CALL_CENTER;
    }

    public static ConfigManager getConfigManager() {
        return CONFIG_MANAGER;
    }

    public static final class CallCenter {
        public List<CrashCallbackEx> getCrashCallbackEx(CrashType crashType) {
            return Collections.emptyList();
        }

        public List<CrashCallbackEx> getCrashCallbackOnDrop(CrashType crashType) {
            return Collections.emptyList();
        }

        public void addPluginVersion(JSONObject body) {
        }
    }

    public static final class ConfigManager {
        public boolean isEngMode() {
            return false;
        }
    }
}

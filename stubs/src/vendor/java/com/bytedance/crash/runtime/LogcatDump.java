// Stand-in for the crash SDK's logcat dump (com.bytedance.crash.runtime.LogcatDump, not in the tree): there is no
// native side, so there is no logcat from it.
package com.bytedance.crash.runtime;

import org.json.JSONArray;

public final class LogcatDump {
    private LogcatDump() {
    }

    public static JSONArray getLogcatFromNative(String startUuid) {
        return null;
    }
}

// Stand-in for the crash SDK's extended crash callback (com.bytedance.crash.CrashCallbackEx, not in the tree).
package com.bytedance.crash;

import org.json.JSONObject;

import java.util.List;

public interface CrashCallbackEx {
    void onCrash(int type, String uuid, CrashType crashType, long startTime, long crashTime, String processName,
            String crashStack, JSONObject body, List<String> files);
}

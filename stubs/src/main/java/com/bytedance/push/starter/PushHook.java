// Stand-in for the vendor push SDK's process hook (com.bytedance.push.starter.PushHook), not in the tree and not
// served by any registry: the host's onCreate runs in every process except the push SDK's own ":push" process.
package com.bytedance.push.starter;

import android.app.Application;
import android.content.Context;

public final class PushHook {
    private PushHook() {
    }

    public static boolean allowInvokeHostOnCreate(Context context) {
        String process = Application.getProcessName();
        return process == null || !process.endsWith(":push");
    }
}

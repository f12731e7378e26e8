// Stand-in for the deep-link SDK's event sender (com.bytedance.ug.sdk.deeplink.utils.EventUtil): the SDK's event names
// are not in the tree, so a clipboard-token generation result is written to the log.
package com.bytedance.ug.sdk.deeplink.utils;

import android.util.Log;

public final class EventUtil {
    private EventUtil() {
    }

    public static void sendCBTokenGenerateEvent(int code, String message, String zlink, String scheme) {
        Log.i("ZlinkEvent", "cb token generate: code=" + code + ", message=" + message + ", zlink=" + zlink
                + ", scheme=" + scheme);
    }
}

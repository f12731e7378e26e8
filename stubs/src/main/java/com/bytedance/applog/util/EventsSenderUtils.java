// Stand-in for the vendor analytics SDK's event-verification sender (com.bytedance.applog.util.EventsSenderUtils), not
// in the tree and not served by any registry: no events are mirrored here, so the switch and the host are taken and not
// kept.
package com.bytedance.applog.util;

import android.content.Context;

public final class EventsSenderUtils {
    private EventsSenderUtils() {
    }

    public static void setEventsSenderEnable(String appId, boolean enable, Context context) {
    }

    public static void setEventVerifyHost(String appId, String host) {
    }
}

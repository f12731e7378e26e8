// Stand-in for the vendor analytics SDK's event-verification sender (com.bytedance.applog.util.EventsSenderUtils), not
// in the tree and not served by any registry: it keeps, per app id, whether events are mirrored and to which host.
package com.bytedance.applog.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventsSenderUtils {
    private static final Map<String, Boolean> ENABLED = new ConcurrentHashMap<>();
    private static final Map<String, String> HOSTS = new ConcurrentHashMap<>();

    private EventsSenderUtils() {
    }

    public static void setEventsSenderEnable(String appId, boolean enable, Context context) {
        ENABLED.put(appId, enable);
    }

    public static void setEventVerifyHost(String appId, String host) {
        HOSTS.put(appId, host);
    }
}

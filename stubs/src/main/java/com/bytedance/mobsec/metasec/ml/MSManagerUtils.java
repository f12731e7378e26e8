// Stand-in for the vendor security SDK's registry (com.bytedance.mobsec.metasec.ml.MSManagerUtils), not in the tree
// and not served by any registry: one manager an app id, made by init.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    private MSManagerUtils() {
    }

    public static void init(Context context, MSConfig config) {
        MANAGERS.putIfAbsent(config.getAppId(), new MSManager(config));
    }

    public static MSManager get(String appId) {
        return appId == null ? null : MANAGERS.get(appId);
    }
}

// Stand-in for the vendor security SDK's registry (com.bytedance.mobsec.metasec.ml.MSManagerUtils), not in the tree
// and not served by any registry: one manager an app id, made by init; the scene page callbacks by type.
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

    /** Asked by the SDK, when it reports, which risk scene page the app shows. */
    public interface ScenePageNameCallback {
        int getScenePageName();
    }

    private static final Map<Integer, ScenePageNameCallback> SCENE_PAGE_CALLBACKS = new ConcurrentHashMap<>();

    public static void registerScenePageNameCallback(int type, ScenePageNameCallback callback) {
        if (callback == null) {
            SCENE_PAGE_CALLBACKS.remove(type);
        } else {
            SCENE_PAGE_CALLBACKS.put(type, callback);
        }
    }
}

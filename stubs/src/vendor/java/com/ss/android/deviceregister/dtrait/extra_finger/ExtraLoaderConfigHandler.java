// Stand-in for the device-register SDK's loader config handler
// (com.ss.android.deviceregister.dtrait.extra_finger.ExtraLoaderConfigHandler), not in the tree and not served by any
// registry. It reads a stats-collect reply ({"message":"ok","data":...}, data as JSON text or object): each loader's
// config under "fields" (collect) and "dtrait_fields" (factor) by loader name, "version", and "delay" (ms before a
// collect). The reply layout is not in the tree; these keys are the stand-in's own. A reply with data is kept under
// d_data in the dtrait cache for later runs. The dtrait expiry is the host's setting in DTraitConfig.
package com.ss.android.deviceregister.dtrait.extra_finger;

import android.content.Context;

import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.manager.DTraitCacheManager;
import com.ss.android.deviceregister.dtrait.model.DTraitConfig;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ExtraLoaderConfigHandler {
    private final DTraitCacheManager cacheManager;
    private final Map<String, JSONObject> filedsMap = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> dTraitFiledsMap = new ConcurrentHashMap<>();
    private volatile String version = "";
    private volatile long delayTime;

    public ExtraLoaderConfigHandler(Context context, DTraitCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /** Takes the loader configs of an "ok" reply; any other reply leaves the current ones. */
    public void parseLoaderConfig(JSONObject response) {
        JSONObject data = dataOf(response);
        if (data == null) {
            return;
        }
        fill(filedsMap, data.optJSONObject("fields"));
        fill(dTraitFiledsMap, data.optJSONObject("dtrait_fields"));
        version = data.optString(DTraitConstant.VERSION, "");
        delayTime = Math.max(0L, data.optLong("delay", 0L));
    }

    /** Keeps an "ok" reply's data as the cached config (memory and disk) for the next run. */
    public void updateSpLoaderConfig(JSONObject serverConfig) {
        JSONObject data = dataOf(serverConfig);
        if (data == null) {
            return;
        }
        cacheManager.updateMemoryCache(DTraitConstant.KEY_D_DATA, data.toString());
        cacheManager.updateDiskCache(DTraitConstant.KEY_D_DATA, data.toString());
    }

    public Map<String, JSONObject> getFiledsMap() {
        return Collections.unmodifiableMap(filedsMap);
    }

    public Map<String, JSONObject> getDTraitFiledsMap() {
        return Collections.unmodifiableMap(dTraitFiledsMap);
    }

    public String getVersion() {
        return version;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public long getDtraitExpireTime() {
        return DTraitConfig.getDtraitExipreTime();
    }

    private static JSONObject dataOf(JSONObject response) {
        if (response == null || !"ok".equals(response.optString("message"))) {
            return null;
        }
        Object data = response.opt(DTraitConstant.DATA);
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        if (data instanceof String) {
            try {
                return new JSONObject((String) data);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static void fill(Map<String, JSONObject> target, JSONObject configs) {
        if (configs == null) {
            return;
        }
        target.clear();
        for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
            String name = keys.next();
            JSONObject config = configs.optJSONObject(name);
            if (config != null) {
                target.put(name, config);
            }
        }
    }
}

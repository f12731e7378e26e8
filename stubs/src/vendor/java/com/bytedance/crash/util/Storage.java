// Stand-in for the crash SDK's storage info (com.bytedance.crash.util.Storage, not in the tree): storage is not
// probed, so there is no storage data.
package com.bytedance.crash.util;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public final class Storage {
    private Storage() {
    }

    public static JSONObject getStorageData(Context context, Map<String, Object> out) {
        return null;
    }
}

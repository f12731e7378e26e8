// Stand-in for the push SDK's JSON helper (com.bytedance.push.utils.GsonUtils), not in the tree and not served by any
// registry: an object as Gson writes it.
package com.bytedance.push.utils;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}

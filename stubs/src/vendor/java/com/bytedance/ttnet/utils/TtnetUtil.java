// Stand-in for the vendor HTTP stack's helpers (com.bytedance.ttnet.utils.TtnetUtil): a throwable's stack trace as
// text, and a JSON array of strings copied into a list (replacing what it held; null leaves it empty).
package com.bytedance.ttnet.utils;

import android.util.Log;

import org.json.JSONArray;

import java.util.List;

public final class TtnetUtil {
    private TtnetUtil() {
    }

    public static String outputThrowableStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void convertJsonArrayToList(JSONArray array, List<String> list) {
        list.clear();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }
}

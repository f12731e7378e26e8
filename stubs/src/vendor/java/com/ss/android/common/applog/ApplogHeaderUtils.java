// Stand-in for the legacy AppLog SDK's header helper (com.ss.android.common.applog.ApplogHeaderUtils): refreshes the
// header fields that change while the app runs (network access type).
package com.ss.android.common.applog;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplogHeaderUtils {
    private ApplogHeaderUtils() {
    }

    public static void updateAppLogHeader(Context context, JSONObject header) throws JSONException {
        header.put("access", NetworkUtils.getNetworkTypeFast(context).name().toLowerCase());
    }
}

// Stand-in for the device-register SDK's constants holder (com.ss.android.deviceregister.base.AppLogConstants), not in
// the tree and not served by any registry: the SharedPreferences file the SDK keeps its stats and dtrait cache in.
package com.ss.android.deviceregister.base;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppLogConstants {
    private static final String SP_APPLOG_STATS = "applog_stats";

    private AppLogConstants() {
    }

    public static SharedPreferences getApplogStatsSp(Context context) {
        return context.getSharedPreferences(SP_APPLOG_STATS, Context.MODE_PRIVATE);
    }
}

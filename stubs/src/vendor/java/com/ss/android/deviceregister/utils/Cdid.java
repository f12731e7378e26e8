// Stand-in for the device-register SDK's client device id (com.ss.android.deviceregister.utils.Cdid), not in the tree
// and not served by any registry: a random id made on first use and kept in the SDK's stats preferences, so it stays
// the same across runs. Without a context there is no id ("").
package com.ss.android.deviceregister.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.deviceregister.base.AppLogConstants;

import java.util.UUID;

public final class Cdid {
    private static final String KEY_CDID = "cdid";

    private Cdid() {
    }

    public static synchronized String get(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = AppLogConstants.getApplogStatsSp(context);
        String cdid = sp.getString(KEY_CDID, "");
        if (cdid.isEmpty()) {
            cdid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_CDID, cdid).apply();
        }
        return cdid;
    }
}

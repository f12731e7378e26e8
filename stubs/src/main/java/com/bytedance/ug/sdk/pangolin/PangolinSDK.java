// Stand-in for the vendor channel SDK (com.bytedance.ug.sdk.pangolin.PangolinSDK), not in the tree and not served by
// any registry: the install channel is the "channel" meta-data of the app's manifest, or null when it has none.
package com.bytedance.ug.sdk.pangolin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class PangolinSDK {
    private PangolinSDK() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}

// Stand-in for the deep-link SDK's helpers (com.bytedance.ug.sdk.deeplink.utils.CommonUtils): whether a link is one of
// the host's App Links (ZlinkApi), and the app's first launch time, read as the package's first install time (0
// without a context or package info).
package com.bytedance.ug.sdk.deeplink.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.ug.sdk.deeplink.SchemeType;
import com.bytedance.ug.sdk.deeplink.ZlinkApi;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isFromAppLink(Uri uri) {
        return ZlinkApi.INSTANCE.isZlink(uri, SchemeType.APP_LINK);
    }

    public static long getFirstLaunchTime(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

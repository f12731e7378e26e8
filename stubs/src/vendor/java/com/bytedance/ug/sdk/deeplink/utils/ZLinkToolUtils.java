// Stand-in for the deep-link SDK's process helper (com.bytedance.ug.sdk.deeplink.utils.ZLinkToolUtils): the main process
// is the one named after the package; false without a context.
package com.bytedance.ug.sdk.deeplink.utils;

import android.app.Application;
import android.content.Context;

public final class ZLinkToolUtils {
    private ZLinkToolUtils() {
    }

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }
}

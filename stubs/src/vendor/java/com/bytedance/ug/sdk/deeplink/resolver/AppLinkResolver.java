// Stand-in for the deep-link SDK's App Link resolver (com.bytedance.ug.sdk.deeplink.resolver.AppLinkResolver): resolves
// the link through ZlinkApi (the host's network, the Location it redirects to) and hands the result to the callback.
package com.bytedance.ug.sdk.deeplink.resolver;

import android.net.Uri;

import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.ZlinkApi;
import com.bytedance.ug.sdk.deeplink.utils.UGLogger;

public final class AppLinkResolver {
    private AppLinkResolver() {
    }

    public static void doRequestForSchema(Uri uri, CallBackForAppLink callback, UGLogger.LogContext logContext) {
        ZlinkApi.INSTANCE.resolveAppLink(uri, callback);
    }
}

// Stand-in for the device-register SDK's header helper (com.ss.android.deviceregister.base.RegistrationHeaderHelper),
// not in the tree and not served by any registry. init keeps the context, app id and channel the registration runs
// with and when the host started it; getHeader fills a request header from them, the platform's build fields and
// the analytics SDK's device and install ids. No device is registered here.
package com.ss.android.deviceregister.base;

import android.content.Context;
import android.os.Build;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public final class RegistrationHeaderHelper {
    private static volatile Context context;
    private static volatile String appId;
    private static volatile String channel;
    private static volatile long businessInitTimestamp;

    private RegistrationHeaderHelper() {
    }

    public static void init(Context ctx, String aid, String channelName) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appId = aid;
        channel = channelName;
        businessInitTimestamp = System.currentTimeMillis();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static long getBusinessInitTimestamp() {
        return businessInitTimestamp;
    }

    /** Fills header with the registration's fields; false when a field could not be put. */
    public static boolean getHeader(Context ctx, JSONObject header, boolean forRegister) {
        try {
            header.putOpt("aid", appId);
            header.putOpt("channel", channel);
            header.putOpt("os", "android");
            header.putOpt("os_version", Build.VERSION.RELEASE);
            header.putOpt("os_api", Build.VERSION.SDK_INT);
            header.putOpt("device_brand", Build.BRAND);
            header.putOpt("device_model", Build.MODEL);
            header.putOpt("device_id", AppLog.getDid());
            header.putOpt("install_id", AppLog.getIid());
            if (ctx != null) {
                header.putOpt("package", ctx.getPackageName());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

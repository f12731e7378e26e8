/*
 * Answers whether private API access is allowed by calling TTNetInit.isPrivacyAccessEnabled
 * through reflection. A true result is cached, so later calls skip reflection; a false or failed
 * result is checked again on every call.
 */
package com.melveren.org.chromium.net;

import com.bytedance.ttnet.TTNetInit;
import com.melveren.org.chromium.base.Logger;

import java.lang.reflect.Method;

class TTNetworkSettings {
    private static final String TAG = TTNetworkSettings.class.getSimpleName();
    private static final String MELVEREN_INIT_CLASS = "com.bytedance.ttnet.TTNetInit";

    static private volatile boolean sPrivateApiAccessEnabled = false;

    static boolean isPrivacyAccessEnabled() {
        // Once set to true, the flag is never reset here.
        if (sPrivateApiAccessEnabled) return true;
        try {
            Method method = TTNetInit.class.getMethod("isPrivacyAccessEnabled");
            Object result = method.invoke(null);
            if (result instanceof Boolean) {
                sPrivateApiAccessEnabled = (Boolean) result;
            }
        } catch (Exception e) {
            // Any reflection failure counts as access disabled.
            sPrivateApiAccessEnabled = false;
            e.printStackTrace();
        }
        Logger.d(TAG, "Private Api access enabled: " + sPrivateApiAccessEnabled);
        return sPrivateApiAccessEnabled;
    }
}

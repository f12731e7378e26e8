/*
 * Keeps the process-wide config in one static field. init ignores null, stores any other config,
 * then tries to add a token interceptor and logs a failure rather than rethrowing it. getConfig
 * throws IllegalStateException until a config has been stored.
 */
package com.bytedance.sdk.veaccount;

import android.util.Log;

public class VEAccountInit {
    private static final String TAG = "VEAccountInit";
    private static VEAccountConfig sConfig;

    public static void init(VEAccountConfig config) {
        if (config == null) return;
        sConfig = config;

        try {
            AccountReflectUtils.addTokenInterceptor();
        } catch (Exception e) {
            Log.e(TAG, "Failed to add token interceptor: " + e.getMessage());
        }
    }

    public static VEAccountConfig getConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("VEAccountInit not initialized!");
        }
        return sConfig;
    }
}

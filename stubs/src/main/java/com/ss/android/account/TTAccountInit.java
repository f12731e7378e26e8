// Stand-in for the vendor account SDK (com.ss.android.account.TTAccountInit); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.ss.android.account;

import com.ss.android.AbsTTAccountConfig;

/** Keeps the app's account config and starts its hooks. */
public final class TTAccountInit {
    private static volatile AbsTTAccountConfig config;

    private TTAccountInit() {
    }

    public static void init(AbsTTAccountConfig accountConfig) {
        config = accountConfig;
        if (accountConfig.getISec() != null) {
            accountConfig.getISec().init(accountConfig.getApplicationContext());
        }
        if (accountConfig.getIBdTruing() != null && !accountConfig.getIBdTruing().forceDisable()) {
            accountConfig.getIBdTruing().init(accountConfig.getApplicationContext());
        }
    }

    public static AbsTTAccountConfig getConfig() {
        return config;
    }
}

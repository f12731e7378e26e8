/*
 * Registers an id and a version string with a class loaded by name through reflection, guarded by
 * a volatile flag; disableRegisterSdk only takes effect if it runs before registerSdk.
 */
package com.bytedance.ttnet.config;

import com.bytedance.common.utility.reflect.Reflect;

public class SDKConfig {

    private static final int MELVEREN_SID = 2616;

    private static volatile boolean enable = true;

    public static void registerSdk() {
        if (!enable) {
            return;
        }
        try {
            Object npth = Class.forName("com.bytedance.crash.Npth").newInstance();
            Reflect.on(npth)
                    .call("registerSdk",
                            new Class[]{int.class, String.class},
                            MELVEREN_SID, "4.2.278.19-douyin");
        } catch (Throwable e) {
            // Catching Throwable means a missing class or method is printed and swallowed, never
            // thrown to the caller.
            e.printStackTrace();
        }
    }

    public static void disableRegisterSdk() {
        enable = false;
    }
}

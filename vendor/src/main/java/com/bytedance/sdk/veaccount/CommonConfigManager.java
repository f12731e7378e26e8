/*
 * Process-wide switches, both on by default. AccountReflectUtils.addTokenInterceptor reads them to
 * decide whether to install the retry callback, so only their values at the moment of that call
 * matter there.
 */
package com.bytedance.sdk.veaccount;

public class CommonConfigManager {

    private static boolean enableRequestRetryInterceptor = true;

    private static boolean enableRequestRetryMonitor = true;


    public static boolean isEnableRequestRetryInterceptor() {
        return enableRequestRetryInterceptor;
    }

    public static void setEnableRequestRetryInterceptor(boolean enable) {
        CommonConfigManager.enableRequestRetryInterceptor = enable;
    }

    public static boolean isEnableRequestRetryMonitor() {
        return enableRequestRetryMonitor;
    }

    public static void setEnableRequestRetryMonitor(boolean enable) {
        CommonConfigManager.enableRequestRetryMonitor = enable;
    }

}

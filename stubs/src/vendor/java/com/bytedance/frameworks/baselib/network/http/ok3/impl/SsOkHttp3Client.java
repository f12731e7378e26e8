// Stand-in for the vendor HTTP stack's OkHttp client (com.bytedance.frameworks.baselib.network.http.ok3.impl.
// SsOkHttp3Client): the reason and message recorded when the stack falls back from Cronet.
package com.bytedance.frameworks.baselib.network.http.ok3.impl;

public final class SsOkHttp3Client {
    private static volatile int sFallbackReason = -1;
    private static volatile String sFallbackMessage;

    private SsOkHttp3Client() {
    }

    public static int getFallbackReason() {
        return sFallbackReason;
    }

    public static void setFallbackReason(int reason) {
        sFallbackReason = reason;
    }

    public static String getFallbackMessage() {
        return sFallbackMessage;
    }

    public static void setFallbackMessage(String message) {
        sFallbackMessage = message;
    }
}

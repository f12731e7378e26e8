// Stand-in for the network library's server-driven switches (com.bytedance.ttnet.config.ExperimentalSwitches): the
// request-body MD5 settings, off until configured.
package com.bytedance.ttnet.config;

public class ExperimentalSwitches {
    private static volatile boolean enableRequestBodyMd5;
    private static volatile boolean supportRequestBodyMd5Chunk;
    private static volatile int requestBodyMd5SizeUpperLimit;

    public static void setRequestBodyMd5(boolean enable, boolean supportChunk, int sizeUpperLimit) {
        enableRequestBodyMd5 = enable;
        supportRequestBodyMd5Chunk = supportChunk;
        requestBodyMd5SizeUpperLimit = sizeUpperLimit;
    }

    public static boolean isEnableRequestBodyMd5() {
        return enableRequestBodyMd5;
    }

    public static boolean isSupportRequestBodyMd5Chunk() {
        return supportRequestBodyMd5Chunk;
    }

    public static int getRequestBodyMd5SizeUpperLimit() {
        return requestBodyMd5SizeUpperLimit;
    }
}

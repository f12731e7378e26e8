// Stand-in for the verification SDK's live-detection settings (com.bytedance.bdturing.livedetect.LiveAuthConfig),
// which name the server the collected media go to. There is no verification server here, so there is no URL.
package com.bytedance.bdturing.livedetect;

public final class LiveAuthConfig {
    private LiveAuthConfig() {
    }

    public static String getLiveCollectUrl() {
        return "";
    }
}

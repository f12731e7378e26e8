// Stand-in for the verification SDK's configuration (com.bytedance.bdturing.BdTuringConfig): the host app's id.
package com.bytedance.bdturing;

public class BdTuringConfig {
    private final String mAppId;

    public BdTuringConfig(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}

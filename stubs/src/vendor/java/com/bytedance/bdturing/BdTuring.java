// Stand-in for the verification SDK's entry point (com.bytedance.bdturing.BdTuring): the one instance and the
// configuration the host app gave it. No host app initialises the SDK here, so there is no configuration.
package com.bytedance.bdturing;

public final class BdTuring {
    private static final BdTuring INSTANCE = new BdTuring();
    private volatile BdTuringConfig mConfig;

    private BdTuring() {
    }

    public static BdTuring getInstance() {
        return INSTANCE;
    }

    public BdTuringConfig getConfig() {
        return mConfig;
    }
}

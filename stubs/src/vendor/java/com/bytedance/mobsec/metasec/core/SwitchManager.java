// Stand-in for the security SDK's switch manager (com.bytedance.mobsec.metasec.core.SwitchManager), not in the tree
// and not served by any registry: its switches come from the SDK's server settings, which cannot be had here, so none
// is on.
package com.bytedance.mobsec.metasec.core;

public final class SwitchManager {
    private static final SwitchManager INSTANCE = new SwitchManager();

    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(int id) {
        return false;
    }
}

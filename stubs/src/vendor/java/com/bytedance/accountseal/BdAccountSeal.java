// Stand-in for the account seal SDK's entry point (com.bytedance.accountseal.BdAccountSeal): no host app sets the SDK
// up here, so there is no configuration.
package com.bytedance.accountseal;

public final class BdAccountSeal {
    private BdAccountSeal() {
    }

    public static Config getConfig() {
        return null;
    }

    /** The host's configuration: the user the SDK acts for. */
    public static class Config {
        public String userId;
    }
}

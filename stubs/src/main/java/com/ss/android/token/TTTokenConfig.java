// Stand-in for the vendor token SDK (com.ss.android.token.TTTokenConfig), not in the tree and not served by any
// registry. Sign-in stand-in: the token manager holds the x-tt-token issued at sign-in (AccountStandIn).
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

/** How the token is refreshed and the hosts whose requests carry it. */
public class TTTokenConfig {
    private long updateIntervalMillis;
    private final List<String> hostList = new ArrayList<>();
    private boolean tokenSign;

    public TTTokenConfig setUpdateInterval(long millis) {
        updateIntervalMillis = millis;
        return this;
    }

    public TTTokenConfig addHostList(List<String> hosts) {
        hostList.addAll(hosts);
        return this;
    }

    public TTTokenConfig setTokenSign(boolean sign) {
        tokenSign = sign;
        return this;
    }

    public long getUpdateInterval() {
        return updateIntervalMillis;
    }

    public List<String> getHostList() {
        return hostList;
    }

    public boolean isTokenSign() {
        return tokenSign;
    }
}

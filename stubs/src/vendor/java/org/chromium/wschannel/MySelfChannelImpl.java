// Stand-in for the push channel's own channel (org.chromium.wschannel.MySelfChannelImpl), not in the tree and not served
// by any registry: no default user agent is set for it here.
package org.chromium.wschannel;

public final class MySelfChannelImpl {
    private MySelfChannelImpl() {
    }

    public static String getDefaultUserAgent() {
        return null;
    }
}

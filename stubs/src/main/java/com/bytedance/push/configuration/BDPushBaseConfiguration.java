// Stand-in for the push SDK's base configuration (com.bytedance.push.configuration.BDPushBaseConfiguration), not in the
// tree and not served by any registry: the app's identity, the host address and the debug switch, kept as given.
package com.bytedance.push.configuration;

import com.bytedance.push.AppInfo;

public class BDPushBaseConfiguration {
    public final AppInfo appInfo;
    public final String host;
    public final boolean debug;

    public BDPushBaseConfiguration(AppInfo appInfo, String host, boolean debug) {
        this.appInfo = appInfo;
        this.host = host;
        this.debug = debug;
    }
}

// Stand-in for the push SDK's base configuration (com.bytedance.push.configuration.BDPushBaseConfiguration), not in the
// tree and not served by any registry: the app's identity, the host address and the debug switch. There is no push
// channel here, so nothing reads them and they are not kept.
package com.bytedance.push.configuration;

import com.bytedance.push.AppInfo;

public class BDPushBaseConfiguration {
    public BDPushBaseConfiguration(AppInfo appInfo, String host, boolean debug) {
    }
}

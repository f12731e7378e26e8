// Stand-in for the vendor analytics SDK's device-registration hook (com.bytedance.applog.BDInstallInitHook), not in the
// tree and not served by any registry.
package com.bytedance.applog;

import com.bytedance.bdinstall.Builder;

public interface BDInstallInitHook {
    /** Called with the registration builder before registration starts. */
    void beforeInit(Builder builder);

    void afterHook();
}

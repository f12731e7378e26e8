// Stand-in for the device-register SDK's service controller (com.ss.android.deviceregister.core.RegisterServiceController),
// not in the tree and not served by any registry. It keeps the event hook: by default the SDK's events go to the
// analytics SDK (AppLog.onEventV3); a host may set its own hook.
package com.ss.android.deviceregister.core;

import com.bytedance.applog.AppLog;
import com.ss.android.deviceregister.base.ILogDepend;

public final class RegisterServiceController {
    private static volatile ILogDepend logDepend = AppLog::onEventV3;

    private RegisterServiceController() {
    }

    public static ILogDepend getLogDepend() {
        return logDepend;
    }

    public static void setLogDepend(ILogDepend depend) {
        logDepend = depend;
    }
}

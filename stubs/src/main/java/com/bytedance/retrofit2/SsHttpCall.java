// Stand-in for the vendor HTTP stack's call (com.bytedance.retrofit2.SsHttpCall), not in the tree and not served by any
// registry: holds the auth-throttle control that every call of this client (Retrofit's) asks before it sends; the
// app-delay throttle control it is given is not kept (this client applies no delay).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.melveren.IHttpCallAuthThrottleControl;

public final class SsHttpCall {
    private static volatile IHttpCallAuthThrottleControl authThrottleControl;

    /** The app-delay and dispatch-delay answers for a call's path. */
    public interface IHttpCallThrottleControl {
        int getDelayTimeByApp(String path);

        boolean isDispatchDelayEnabled();

        int getDispatchDelayTime(String path, String host);

        boolean isAppDelayHandleEnable();
    }

    private SsHttpCall() {
    }

    /** null removes the control. */
    public static void setAuthThrottleControl(IHttpCallAuthThrottleControl control) {
        authThrottleControl = control;
    }

    public static void setThrottleControl(IHttpCallThrottleControl control) {
    }

    static IHttpCallAuthThrottleControl authThrottleControl() {
        return authThrottleControl;
    }
}

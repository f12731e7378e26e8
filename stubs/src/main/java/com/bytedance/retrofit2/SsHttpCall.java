// Stand-in for the vendor HTTP stack's call (com.bytedance.retrofit2.SsHttpCall), not in the tree and not served by any
// registry: holds the auth-throttle control that every call of this client (Retrofit's) asks before it sends.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.melveren.IHttpCallAuthThrottleControl;

public final class SsHttpCall {
    private static volatile IHttpCallAuthThrottleControl authThrottleControl;

    private SsHttpCall() {
    }

    /** null removes the control. */
    public static void setAuthThrottleControl(IHttpCallAuthThrottleControl control) {
        authThrottleControl = control;
    }

    static IHttpCallAuthThrottleControl authThrottleControl() {
        return authThrottleControl;
    }
}

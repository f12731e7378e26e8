// Stand-in for the crash SDK's internal error reporter (com.bytedance.crash.Ensure, not in the tree): there is no
// crash server to report to, so a caught error is only logged.
package com.bytedance.crash;

import android.util.Log;

public final class Ensure {
    private static final Ensure INSTANCE = new Ensure();

    public static Ensure getInstance() {
        return INSTANCE;
    }

    public void ensureNotReachHereForce(String tag, Throwable t) {
        Log.w("Ensure", tag, t);
    }
}

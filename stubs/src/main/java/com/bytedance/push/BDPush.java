// Stand-in for the vendor push SDK's entry (com.bytedance.push.BDPush), not in the tree and not served by any
// registry. Plain stand-in: there is no push channel here; the notification permission request is logged, and the
// system dialog is left to the app's own permission flow.
package com.bytedance.push;

import android.util.Log;

public final class BDPush {
    private static final PushService SERVICE = new PushService();

    private BDPush() {
    }

    public static PushService getPushService() {
        return SERVICE;
    }

    /** The push service the host calls. */
    public static final class PushService {
        public void requestNotificationPermission() {
            Log.i("BDPush", "notification permission requested (no push channel here)");
        }
    }
}

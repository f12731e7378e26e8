// Stand-in for the verification SDK's state monitor (com.bytedance.bdturing.monitor.VerifyStateManager): a
// verification refused because another is running is written to the log.
package com.bytedance.bdturing.monitor;

import android.util.Log;

import com.bytedance.bdturing.verify.request.AbstractRequest;

public final class VerifyStateManager {
    private static final VerifyStateManager INSTANCE = new VerifyStateManager();

    private VerifyStateManager() {
    }

    public static VerifyStateManager getInstance() {
        return INSTANCE;
    }

    public void verifyConflict(AbstractRequest request, String detail) {
        Log.i("VerifyStateManager", "verify_conflict type=" + (request == null ? "" : request.getVerifyType())
                + " detail=" + detail);
    }
}

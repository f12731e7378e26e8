// Stand-in for the vendor device-registration SDK's OAID reader (com.ss.android.deviceregister.base.Oaid), not in the
// tree and not served by any registry. Plain stand-in: no vendor OAID provider is reachable here, so the id is null.
package com.ss.android.deviceregister.base;

import android.content.Context;

public final class Oaid {
    private static volatile Oaid instance;

    private Oaid() {
    }

    public static Oaid instance(Context context) {
        if (instance == null) {
            synchronized (Oaid.class) {
                if (instance == null) {
                    instance = new Oaid();
                }
            }
        }
        return instance;
    }

    /** The device's OAID, or null when the device has no provider. */
    public String getOaidId() {
        return null;
    }
}

// Stand-in for the network engine's base logger (com.melveren.org.chromium.base.Logger), not in the tree and not
// served by any registry: debug lines go to android.util.Log under the caller's tag.
package com.melveren.org.chromium.base;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

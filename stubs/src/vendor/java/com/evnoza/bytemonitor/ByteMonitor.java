// Stand-in for the device benchmark's monitor (com.evnoza.bytemonitor.ByteMonitor), a device-side engine: init keeps
// the application context and forceInit marks it started; it samples nothing here.
package com.evnoza.bytemonitor;

import android.content.Context;
import android.util.Log;

public final class ByteMonitor {
    private static volatile Context sContext;
    private static volatile boolean sStarted;

    private ByteMonitor() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void forceInit() {
        sStarted = sContext != null;
        Log.i("ByteMonitor", "started=" + sStarted + " (no device sampling here)");
    }
}

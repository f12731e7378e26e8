/*
 * Starts ByteMonitor with the given context, then calls its forceInit straight after.
 */
package com.evnoza;

import android.content.Context;

import com.evnoza.bytemonitor.ByteMonitor;

public class BXMonitorCenter {

    public static void init(Context context) {
        ByteMonitor.init(context);
        ByteMonitor.forceInit();
    }
}

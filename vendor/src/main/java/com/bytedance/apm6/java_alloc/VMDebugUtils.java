/*
 * Reads ART garbage-collection counters through Android's Debug.getRuntimeStat and converts each
 * named stat's string into a long. Every getter funnels through getRuntimeStatLong, which reports
 * -1 when a value is absent or unreadable.
 */
package com.bytedance.apm6.java_alloc;

import android.os.Debug;

public class VMDebugUtils {


    /**
     * A null name returns null here, before the platform call is reached.
     */
    public static String getRuntimeStat(String statName) {
        if (statName == null){
            return null;
        }
        return Debug.getRuntimeStat(statName);
    }

    public static long getRuntimeStatLong(String statName) {
        // -1 means "not available", so callers must check for it rather than treat it as a real
        // count.
        long res = -1;
        try {
            String statStr = getRuntimeStat(statName);
            if (statStr == null) return -1;

            // A non-numeric stat string makes parseLong throw, and the catch below then leaves res
            // at -1.
            res = Long.parseLong(statStr);
        } catch (Throwable e) {
            //ignore
        }

        return res;
    }

    /**
     * Each getter only supplies a fixed ART stat key. A key the running runtime lacks makes
     * getRuntimeStat return null, so the getter yields -1.
     */
    public static long getGcCount() {
        return getRuntimeStatLong("art.gc.gc-count");
    }

    public static long getGcTime() {
        return getRuntimeStatLong("art.gc.gc-time");
    }

    public static long getBytesAllocatedEver() {
        return getRuntimeStatLong("art.gc.bytes-allocated");
    }

    public static long getBytesFreed() {
        return getRuntimeStatLong("art.gc.bytes-freed");
    }

    public static long getBlockingGcCount() {
        return getRuntimeStatLong("art.gc.blocking-gc-count");
    }

    public static long getBlockingGcTime() {
        return getRuntimeStatLong("art.gc.blocking-gc-time");
    }

    public static long getObjectsAllocated() {
        return getRuntimeStatLong("art.gc.objects-allocated");
    }

    public static long getTotalTimeWaitingForGc() {
        return getRuntimeStatLong("art.gc.total-time-waiting-for-gc");
    }

    public static long getPreOomeGcCount() {
        return getRuntimeStatLong("art.gc.pre-oome-gc-count");
    }
}

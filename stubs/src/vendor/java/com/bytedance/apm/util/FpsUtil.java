// Stand-in for the APM's display timing helper (com.bytedance.apm.util.FpsUtil): the device here has a 60 Hz
// display; the frame interval follows from the refresh rate.
package com.bytedance.apm.util;

public final class FpsUtil {
    private static final int REFRESH_RATE = 60;

    private FpsUtil() {
    }

    public static int getRefreshRate() {
        return REFRESH_RATE;
    }

    public static float getFrameIntervalMillis() {
        return 1000f / getRefreshRate();
    }
}

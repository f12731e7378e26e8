/*
 * Keeps at most one feedback launch in a static field for the activity to read, with every access
 * synchronized on the class. Setting a new launch or clearing recycles the stored screenshot
 * bitmap first, so the store owns a bitmap it is given, and the bitmap must not be used after it
 * is replaced or cleared.
 */
package com.elroren.feedback;

import android.graphics.Bitmap;

/** In-memory launch handoff. */
final class IonicFeedbackLaunchStore {
    /**
     * Holds the route, an optional screenshot, the capture time and the user info; the activity
     * reads userInfo without a null check.
     */
    public static final class Launch {
        final String route;
        final Bitmap screenshot;
        final long capturedAtMillis;
        final IonicFeedbackUserInfo userInfo;

        public Launch(String route, Bitmap screenshot, long capturedAtMillis, IonicFeedbackUserInfo userInfo) {
            this.route = route;
            this.screenshot = screenshot;
            this.capturedAtMillis = capturedAtMillis;
            this.userInfo = userInfo;
        }
    }

    private static Launch current;

    public static synchronized void set(Launch launch) {
        clear();
        current = launch;
    }

    public static synchronized Launch current() {
        return current;
    }

    public static synchronized void clear() {
        // The recycled check means a bitmap that is already recycled is left alone.
        if (current != null && current.screenshot != null && !current.screenshot.isRecycled()) {
            current.screenshot.recycle();
        }
        current = null;
    }

    private IonicFeedbackLaunchStore() {}
}

// Stand-in for the push SDK's application holder (com.ss.android.message.AppProvider), not in the tree and not served
// by any registry: the running process's Application.
package com.ss.android.message;

import android.app.ActivityThread;
import android.app.Application;

public final class AppProvider {
    private AppProvider() {
    }

    public static Application getApp() {
        return ActivityThread.currentApplication();
    }
}

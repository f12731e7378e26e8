package com.elroren.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.view.WindowCompat

/**
 * The payment SDK's pages lay out for a window that fits the system bars; the app draws edge to
 * edge, so each payment activity gets its window set back to fitting them.
 */
object PayActivityLayoutFix {
    private const val PAY_SDK_PACKAGE = "com.android.ttcjpaysdk"

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity.javaClass.name.startsWith(PAY_SDK_PACKAGE)) {
                    WindowCompat.setDecorFitsSystemWindows(activity.window, true)
                }
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}

/*
 * Activity lifecycle callbacks that ignore every activity except those whose class name equals
 * activityName. For those, stop reports true to the listener and destroy reports false, and all
 * other events do nothing.
 */
package com.android.ttcjpaysdk.base.serverevent

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

class CJPayLifecycle(
    private val activityName: String,
    private val onAppStatusListener: OnAppStatusListener,
) :
    Application.ActivityLifecycleCallbacks {

    interface OnAppStatusListener {
        /**
         * 页面 stop 时 toBackground=true；页面 destroy 时为 false
         */
        fun onBackground(toBackground: Boolean)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Matches by class name, so any instance of the same activity class triggers this, not
        // only the instance that registered it.
        if (TextUtils.equals(activity.javaClass.name, this.activityName)) {
            onAppStatusListener.onBackground(true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * A destroy after a stop sets the flag back to false.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (TextUtils.equals(activity.javaClass.name, this.activityName)) {
            onAppStatusListener.onBackground(false)
        }
    }
}

/*
 * Calls a listener whenever an activity whose fully qualified class name equals the name given at
 * construction resumes. It must be registered with the Application to receive callbacks, and only
 * the resume callback has any effect.
 */
package com.android.ttcjpaysdk.base.paymentbasis

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

class CJPayLifecycleCallbacks(private val activityName: String, private val onAppStatusListener: OnAppStatusListener) :
    Application.ActivityLifecycleCallbacks {

    interface OnAppStatusListener {
        fun onForeground(activity: Activity)
    }

    private var activityStartCount = 0

    private var filterFirstIn = true

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        activityStartCount++
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * This fires on every resume of the matching activity, including its first resume after
     * creation and each return to it from another activity, not only when the app comes back from
     * the background.
     */
    override fun onActivityResumed(activity: Activity) {
        val activityName = activity.javaClass.name
        // 只在指定的Activity恢复时回调进入前台
        if (TextUtils.equals(activityName, this.activityName)) {
            this.onAppStatusListener.onForeground(activity)
        }
    }
}

/*
 * Collapses per-Activity start and stop events into one foreground or background state for the
 * host identified by hostToken, and reports only the transitions. Started activities are kept in
 * an identity set. An extra flag stands for a foreground Activity that was never identified, which
 * happens when the reporter is built in foreground without an Activity. All callbacks share one
 * lock, and after onTerminated every later event is ignored.
 */
package com.elroren.platform.android.appstate

import android.app.Activity
import java.util.Collections
import java.util.IdentityHashMap

/**
 * 将 Activity 生命周期压缩为宿主应用级前后台状态。
 */
class AndroidCozeAppLifecycleReporter(
    private val hostToken: Long,
    private val reportForeground: (hostToken: Long, isForeground: Boolean) -> Unit,
    private val reportTerminated: (hostToken: Long) -> Unit,
    isInitiallyForeground: Boolean = false,
    initiallyStartedActivity: Activity? = null,
) {
    private val lock = Any()
    private val startedActivities =
        Collections.newSetFromMap(IdentityHashMap<Activity, Boolean>())
    private var hasUnidentifiedStartedActivity =
        isInitiallyForeground && initiallyStartedActivity == null
    private var terminated = false

    init {
        initiallyStartedActivity?.let(startedActivities::add)
        if (isInitiallyForeground || initiallyStartedActivity != null) {
            reportForeground(hostToken, true)
        }
    }

    fun onActivityStarted(activity: Activity) {
        synchronized(lock) {
            if (terminated) return

            val wasBackground = !hasUnidentifiedStartedActivity && startedActivities.isEmpty()
            val added = startedActivities.add(activity)
            if (added && wasBackground) {
                reportForeground(hostToken, true)
            }
        }
    }

    fun onActivityStopped(activity: Activity) {
        synchronized(lock) {
            if (terminated) return

            val shouldReportBackground =
                if (startedActivities.remove(activity)) {
                    startedActivities.isEmpty() && !hasUnidentifiedStartedActivity
                } else if (hasUnidentifiedStartedActivity) {
                    hasUnidentifiedStartedActivity = false
                    startedActivities.isEmpty()
                } else {
                    false
                }
            if (shouldReportBackground) {
                reportForeground(hostToken, false)
            }
        }
    }

    fun onTerminated() {
        synchronized(lock) {
            // Termination is reported at most once.
            if (terminated) return
            terminated = true
            reportTerminated(hostToken)
        }
    }
}

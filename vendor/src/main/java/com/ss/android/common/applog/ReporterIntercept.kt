/*
 * Acts as a central gate for report sending and returns true to block a report of the given type.
 * Registered interceptors are asked first, in insertion order. After them, FrequencyLimit is
 * checked if enableFrequency is set. Nothing is blocked while enable is false.
 */
package com.ss.android.common.applog

import com.ss.android.common.util.TLog
import java.util.concurrent.ConcurrentLinkedQueue

object ReporterIntercept {
    private const val TAG = "ReporterIntercept"
    private val interceptors = ConcurrentLinkedQueue<ReporterInterceptor>()
    var enable: Boolean = false
    var enableFrequency: Boolean = false

    fun addInterceptor(interceptor: ReporterInterceptor) {
        interceptors.add(interceptor)
    }

    /**
     * 先调用外部的拦截器，然后调用频控.
     */
    @JvmStatic
    fun intercept(mDisasterRecovery: DisasterRecovery?, type: Int): Boolean {
        if (!enable) {
            return false
        }
        interceptors.forEach { interceptor ->
            if (interceptor.intercept(type)) {
                TLog.i("$TAG:${interceptor.description()}/type:$type")
                // This returns from intercept itself, so later interceptors and the frequency
                // check are skipped.
                return true
            }
        }
        if (enableFrequency && FrequencyLimit.intercept(mDisasterRecovery, type)) {
            TLog.i("$TAG:frequency/type:$type")
            return true
        }
        return false
    }
}

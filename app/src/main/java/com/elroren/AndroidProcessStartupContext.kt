/*
 * Records once whether the process started at foreground or visible importance, which later code
 * reads through startedForForeground.
 */
package com.elroren

import android.app.ActivityManager

internal object AndroidProcessStartupContext {
    @Volatile
    private var startedForForeground = false

    fun capture() {
        val state = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(state)
        // Foreground and visible importance both give true; any other importance gives false.
        startedForForeground = state.importance ==
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            state.importance ==
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }

    fun startedForForeground(): Boolean = startedForForeground
}

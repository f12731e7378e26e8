/*
 * Records the time between successive mark calls as named phases and formats them into one line.
 */
package com.bytedance.android.sdk.bdticketguard.key

import android.os.SystemClock

// 阶段计时器
internal class PhaseProfiler {
    private val phases = mutableListOf<Pair<String, Long>>()
    private var lastTime = SystemClock.elapsedRealtimeNanos()

    fun mark(phaseName: String) {
        val currentTime = SystemClock.elapsedRealtimeNanos()
        // Counts from the previous mark, or from construction for the first one; marks at 2 ms and
        // 5 ms give 2.000ms, then 3.000ms.
        val duration = currentTime - lastTime
        phases.add(phaseName to duration)
        lastTime = currentTime
    }

    private fun formatTimeNs(timeNs: Long): String {
        val timeMs = timeNs.toFloat() / 1000000.0 // 转换为毫秒
        return String.format("%.3fms", timeMs)
    }

    fun dump(): String {
        return phases.joinToString(", ") { "${it.first}:${formatTimeNs(it.second)}" }
    }
}

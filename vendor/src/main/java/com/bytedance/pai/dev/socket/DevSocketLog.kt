/*
 * A log entry holding a level, its arguments and a timestamp, each with a default.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep

@Keep
data class DevSocketLog(
    val type: LogLevel = LogLevel.INFO,
    val args: List<Any> = listOf(),
    val timestamp: Long = 0
)

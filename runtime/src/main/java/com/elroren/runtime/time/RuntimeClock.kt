/*
 * Declares a clock that reports the current milliseconds and suspends for a duration.
 */
package com.elroren.runtime.time

/**
 * 运行时时钟：提供当前毫秒时间与可挂起的延迟。
 */
interface RuntimeClock {
    fun nowMillis(): Long

    suspend fun delay(durationMillis: Long)
}

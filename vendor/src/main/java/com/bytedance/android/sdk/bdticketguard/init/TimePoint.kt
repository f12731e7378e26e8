/*
 * Wraps a millisecond timestamp, where only values above zero count as set.
 */
package com.bytedance.android.sdk.bdticketguard.init

@JvmInline
value class TimePoint private constructor(val value: Long) {
    fun isValid(): Boolean = value > 0
    /**
     * Gives the ms elapsed until later: 1000..1250 gives 250, and the result is -1 if either side
     * is unset.
     */
    operator fun rangeTo(later: TimePoint): Long =
        if (isValid() && later.isValid()) later.value - value else -1L

    companion object {
        val ZERO: TimePoint = TimePoint(0L)
        fun now(): TimePoint = TimePoint(System.currentTimeMillis())
        fun from(value: Long): TimePoint = TimePoint(value)
    }
}

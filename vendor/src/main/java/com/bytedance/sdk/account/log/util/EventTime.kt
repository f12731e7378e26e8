/*
 * Captures a moment as both wall-clock millis and System.nanoTime; subtracting two EventTime
 * values subtracts each field separately into an EventTimeDiff.
 */
package com.bytedance.sdk.account.log.util

data class EventTime(val millis: Long, val nanos: Long) {
    companion object {
        fun now() = EventTime(System.currentTimeMillis(), System.nanoTime())
    }

    operator fun minus(last: EventTime): EventTimeDiff {
        return EventTimeDiff(
            this.millis - last.millis,
            this.nanos - last.nanos
        )
    }
}

package com.elroren.voice.utils

/**
 * Reporter interface for sending trace data externally
 */
fun interface VoiceTraceReporter {
    /**
     * duration is in milliseconds; action is a step value or touch_end_to_final.
     */
    fun report(action: String, duration: Long)
}

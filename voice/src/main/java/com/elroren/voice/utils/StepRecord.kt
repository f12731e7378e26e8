/*
 * File-private record of one voice input step, its millisecond timestamp and a mutable duration.
 */
package com.elroren.voice.utils

private data class StepRecord(
    val step: VoiceInputStep,
    val timestampMs: Long,
    var duration: Long? = null,
)

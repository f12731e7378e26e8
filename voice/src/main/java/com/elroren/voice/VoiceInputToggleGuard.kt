package com.elroren.voice

import kotlin.time.TimeMark
import kotlin.time.TimeSource

internal class VoiceInputToggleGuard {
    private var lastToggle: TimeMark? = null

    // Rejects a toggle that comes within 500 ms of the last accepted one.
    fun tryAcquire(): Boolean {
        // The first call always succeeds because no mark exists yet.
        lastToggle?.let { mark ->
            if (mark.elapsedNow().inWholeMilliseconds < 500L) {
                return false
            }
        }
        // Only accepted toggles refresh the mark, so rejected taps never extend the 500 ms window.
        lastToggle = TimeSource.Monotonic.markNow()
        return true
    }
}

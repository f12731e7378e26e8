/*
 * Single-method callback that receives video output fallback failures.
 */
package com.elroren.data.video

fun interface VideoOutputFallbackReporter {
    fun report(failure: VideoOutputFallbackFailure)

    companion object {
        // No-op reporter that discards every failure.
        val None = VideoOutputFallbackReporter {}
    }
}
